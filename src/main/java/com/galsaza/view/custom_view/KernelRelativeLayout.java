/*
 * Draws each tracked device as a colored circle at a random spot inside a circle centered on the
 * view. setDEVICES keeps the uuid-to-dot map in step with a device list: it adds unplaced dots for
 * new uuids, drops the others and asks for a redraw. onDraw gives each unplaced dot a color and a
 * position from getPoint once, and later passes reuse them, so dots stay where they are between
 * redraws.
 */
package com.galsaza.view.custom_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.galsaza.model.DeviceItem;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class KernelRelativeLayout extends RelativeLayout
{
	int RADIUS = 15;
	
	int width;
	int height;
	
	Random rand = new Random();

	int countOfDevices = 0;
	
	/**
	 * Keyed by device uuid; a dot keeps its position and color while its uuid stays in the list.
	 */
	HashMap<String, DeviceDot> DEVICES = new HashMap<String, DeviceDot>();

	int[] colors = {-808564, -7816740, -1928038, -1971278, -5334084, -4469527, -3416676, -9795936, -4276134, -1971278};

	Paint mainPaint = new Paint();

	Context context;

	public KernelRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	
	/**
	 * getPoint returns this same object on every call, so a caller must copy its fields before
	 * calling again.
	 */
	PointHolder cachedPoint = new PointHolder(); 
	int createPointSteps = 0; //Some restriction for recursion 
	
	/**
	 * Picks a random angle and a radius below (width - 80) / 2, so nextInt needs width of at least
	 * 82 to get a positive bound. The same radius scales both axes, so the spread is circular
	 * around the view's center.
	 */
	private PointHolder getPoint(){
		double angle = Math.PI * 2 * rand.nextDouble();
		int radius = rand.nextInt((width - 80)/2);
		
		double sinn = Math.sin(angle);
		double coss = Math.cos(angle);
		
		int pointX = (int)(sinn * radius) + width/2; 
		int pointY = (int)(coss * radius) + height/2; 

		Iterator<Map.Entry<String, DeviceDot>> it = DEVICES.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, DeviceDot> pairs = it.next();
			DeviceDot dotValue = pairs.getValue();
			if (dotValue.placed){
				int distance = (int) Math.sqrt((pointX - dotValue.dotX)*(pointX - dotValue.dotX) + (pointY - dotValue.dotY)*(pointY - dotValue.dotY));
				// With RADIUS 15, two circles overlap when their centers are under 30 apart.
				if(distance < RADIUS*2){
					createPointSteps++;
					// At most three candidates are tried. An overlap on the first or second
					// candidate recurses, and an overlap on the third breaks out, so that third
					// point is kept anyway.
					if (createPointSteps < 3){
						return getPoint();
					}else{
						break;
					}
				}
			}
		}

		// Either no overlap or out of retries: accept this point
		createPointSteps = 0;
		cachedPoint.pointX = pointX;
		cachedPoint.pointY = pointY;
		
		return cachedPoint;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		// getPoint bounds placement by these values, so they are refreshed on each draw.
		height = getHeight();
		width = getWidth();
		
		Iterator<Map.Entry<String, DeviceDot>> it = DEVICES.entrySet().iterator();
	    while (it.hasNext()) {
	    	Map.Entry<String, DeviceDot> pairs = it.next();
	    	DeviceDot dotValue = pairs.getValue();
	    	String dotKey = pairs.getKey();
	    	if(!dotValue.placed){
	    		dotValue.placed = true;
	    		// The index falls in 0..9, which covers the ten entries of colors.
	    		dotValue.colorIndex = rand.nextInt(10);
	    		PointHolder point = getPoint();
	    		dotValue.dotX = point.pointX;
	    		dotValue.dotY = point.pointY;
	    		
	    		mainPaint.setColor(colors[dotValue.colorIndex]);
	    		canvas.drawCircle(dotValue.dotX, dotValue.dotY, RADIUS, mainPaint);
	    		// Putting under the same key only replaces the value with itself, so the map's
	    		// structure does not change during iteration.
	    		DEVICES.put(dotKey, dotValue);
	    	}else{
	    		mainPaint.setColor(colors[dotValue.colorIndex]);
	    		canvas.drawCircle(dotValue.dotX, dotValue.dotY, RADIUS, mainPaint);
	    	}
	    }
	}
	
	
	/**
	 * Syncs the drawn dots with the given devices
	 * */
	public void setDEVICES(List<DeviceItem> devices) {
		// A null list returns early and leaves the current dots as they are.
		if (devices==null) return;
		
		// Holds the uuids seen in this call so that dots whose device is gone can be found below;
		// an empty list removes every dot.
		List<String>uuids = new ArrayList<String>();
		
		for (DeviceItem device : devices) {
			uuids.add(device.uuid); //temporary list 
			
			if (!DEVICES.containsKey(device.uuid)){
				DeviceDot dot = new DeviceDot();
				dot.placed = false;
				DEVICES.put(device.uuid, dot);
			}
		}
		
		//Deleting dots of devices that are no longer in the list
		try
		{
			Iterator<Map.Entry<String, DeviceDot>> it = DEVICES.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, DeviceDot> pairs = it
						.next();
				String dotKey = pairs.getKey();
				if (!uuids.contains(dotKey)) {
					it.remove();
				}
			}
			// Redraws so new dots get placed and removed ones disappear; this step is skipped if
			// the exception below is thrown.
			invalidate();
		} catch (ConcurrentModificationException e)
		{
			e.printStackTrace();
		}
	}
		
	class DeviceDot{
		int dotX;
		int dotY;
		int colorIndex;
		boolean placed; // whether the dot already has a position and color
	}
	
	class PointHolder{
		int pointX;
		int pointY;
	}
}
