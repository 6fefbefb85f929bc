/*
 * Parses one JSON browse response in the constructor, keeps six of its top-level sections as raw
 * JSON objects, and converts two others into typed items straight away. The node key in result
 * comes from nowResult when that is given, otherwise from the tail of the response's own "result"
 * field. The navigation node description is looked up under that key, so setResult has to run
 * before setNavigationNodeDescriptions. The public lookups strip "#" from a caller's key, find
 * that entry in the matching section and convert it with JsonUtils.fromJson. Parse errors are
 * printed and swallowed, so callers see null rather than an exception.
 */
package com.zentalia.linkplayamazonmusicsdk.model;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import app.locale2.JsonUtils;

public class AmazonNavigationNodes {
    private static final String TAG = "AmazonNavigationNodes";
    /**
     * Node key for this response; stays empty when the response text is empty or the "result"
     * field cannot be read.
     */
    private String result = "";
    /**
     * root stays null when the response text is empty; each section stays null until its setter
     * finds it, and every lookup tests for that null before reading.
     */
    private JSONObject root,navigationNodeSummaries,playables,itemDescriptions,trackInstances,generalErrorReports,trackDefinitions;
    private TrackContainerChunkDescriptionItem mTrackContainerChunkDescriptionItem;
    private NavigationNodeDescriptionItem mNavigationNodeDescriptionItem;
    /**
     * A non-empty nowResult takes precedence over the key carried inside the response itself.
     */
    public AmazonNavigationNodes(String result,String nowResult){
        navigationNodeSummaries = null;
        playables = null;
        itemDescriptions = null;
        trackInstances = null;
        generalErrorReports = null;
        trackDefinitions = null;
        // With an empty response nothing is parsed, every typed getter and lookup returns null,
        // and getResult returns an empty string.
        if(!TextUtils.isEmpty(result)) {
            try {
                root = new JSONObject(result);

                // Must come before setNavigationNodeDescriptions, which reads the key through
                // getResult().
                setResult(nowResult);

                // Each setter catches its own exceptions, so one malformed or missing section does
                // not stop the sections after it from loading.
                setNavigationNodeDescriptions();
                setTrackContainerChunkDescriptions();
                setNavigationNodeSummaries();
                setPlayables();
                setItemDescriptions();
                setTrackInstances();
                setGeneralErrorReports();
                setTrackDefinitions();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void setGeneralErrorReports() {
        try {
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves the field null.
            if(!root.isNull("generalErrorReports")){
                generalErrorReports = root.getJSONObject("generalErrorReports");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setItemDescriptions() {
        try {
            if(!root.isNull("itemDescriptions")){
                itemDescriptions = root.getJSONObject("itemDescriptions");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPlayables() {
        try {
            if(!root.isNull("playables")){
                playables = root.getJSONObject("playables");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNavigationNodeSummaries() {
        try {
            if(!root.isNull("navigationNodeSummaries")){
                navigationNodeSummaries = root.getJSONObject("navigationNodeSummaries");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNavigationNodeDescriptions() {
        try {
            if(!root.isNull("navigationNodeDescriptions")){
                JSONObject object = root.getJSONObject("navigationNodeDescriptions");
                // The description is nested under the node key; if the key is empty or absent,
                // getJSONObject throws and the item stays null.
                JSONObject org = object.getJSONObject(getResult());
                mNavigationNodeDescriptionItem = JsonUtils.fromJson(org.toString(), NavigationNodeDescriptionItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTrackContainerChunkDescriptions() {
        try {
            if(!root.isNull("trackContainerChunkDescriptions")){
                // Prefers the "chunk" entry, then "catalog_chunk", and otherwise parses the whole
                // section as the item.
                String json = "";
                JSONObject jsonObject = root.getJSONObject("trackContainerChunkDescriptions");
                if (!jsonObject.isNull("chunk")){
                    json = jsonObject.getJSONObject("chunk").toString();
                }else if(!jsonObject.isNull("catalog_chunk")){
                    json = jsonObject.getJSONObject("catalog_chunk").toString();
                }else {
                    json = jsonObject.toString();
                }
                mTrackContainerChunkDescriptionItem = JsonUtils.fromJson(json, TrackContainerChunkDescriptionItem.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTrackDefinitions() {
        try {
            if(!root.isNull("trackDefinitions")){
                trackDefinitions = root.getJSONObject("trackDefinitions");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTrackInstances() {
        try {
            if(!root.isNull("trackInstances")){
                trackInstances = root.getJSONObject("trackInstances");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty argument falls back to the node key stored in result, so callers can ask for the
     * current node's error without knowing its key.
     */
    public ErrorReportData getGeneralErrorReportItem(String result) {
        try {
            String temp;
            if(TextUtils.isEmpty(result)){
                temp = getResult();
            }else{
                temp = result;
            }
            if (null != generalErrorReports && !TextUtils.isEmpty(temp)){
                // Removes every "#", not only a leading one: "#node#1" becomes "node1" before the
                // lookup.
                temp = temp.replace("#", "");
                if (!generalErrorReports.isNull(temp)){
                    JSONObject object = generalErrorReports.getJSONObject(temp);
                    return JsonUtils.fromJson(object.toString(), ErrorReportData.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup pattern as the other getters: null when the section is missing, the key is
     * empty, or no entry matches the key once "#" is stripped.
     */
    public ItemDescriptionItem getItemDescription(String result) {
        try {
            if (null != itemDescriptions && !TextUtils.isEmpty(result)){
                result = result.replace("#","");
                if (!itemDescriptions.isNull(result)){
                    JSONObject object = itemDescriptions.getJSONObject(result);
                    return JsonUtils.fromJson(object.toString(), ItemDescriptionItem.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public NavigationNodeDescriptionItem getNavigationNodeDescriptionItem() {
        return mNavigationNodeDescriptionItem;
    }

    /**
     * Returns a new object on each call, converted from the stored JSON, so changes to it are not
     * kept here.
     */
    public NavigationNodeSummarieItem getNavigationNodeSummarieItem(String result) {
        try {
            if (null != navigationNodeSummaries && !TextUtils.isEmpty(result)){
                result = result.replace("#","");
                if (!navigationNodeSummaries.isNull(result)){
                    JSONObject object = navigationNodeSummaries.getJSONObject(result);
                    return JsonUtils.fromJson(object.toString(), NavigationNodeSummarieItem.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public PlayableItem getPlayableItem(String result) {
        try {
            if (null != playables && !TextUtils.isEmpty(result)){
                result = result.replace("#","");
                if (!playables.isNull(result)){
                    JSONObject object = playables.getJSONObject(result);
                    return JsonUtils.fromJson(object.toString(), PlayableItem.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getResult() {
        return result;
    }

    public TrackContainerChunkDescriptionItem getTrackContainerChunkDescriptionItem() {
        return mTrackContainerChunkDescriptionItem;
    }

    /**
     * Key handling matches getItemDescription; a failed conversion is printed and yields null.
     */
    public TrackDefintionInfo getTrackDefinitionItem(String result) {
        try {
            if (null != trackDefinitions && !TextUtils.isEmpty(result)){
                result = result.replace("#","");
                if (!trackDefinitions.isNull(result)){
                    JSONObject object = trackDefinitions.getJSONObject(result);
                    return JsonUtils.fromJson(object.toString(), TrackDefintionInfo.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Key handling matches getItemDescription; a failed conversion is printed and yields null.
     */
    public TrackInstancesItem getTrackInstances(String result) {
        try {
            if (null != trackInstances && !TextUtils.isEmpty(result)){
                result = result.replace("#","");
                if (!trackInstances.isNull(result)){
                    JSONObject object = trackInstances.getJSONObject(result);
                    return JsonUtils.fromJson(object.toString(), TrackInstancesItem.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setResult(String nowResult) {
        if(!TextUtils.isEmpty(nowResult)){
            this.result = nowResult;
        }else{
            try {
                // the node key is the last "#"-separated part of "result"
                String[] strs = root.getString("result").split("#");
                // For "a#b#c" the key becomes "c"; a value with no "#" is kept whole, and "a#"
                // gives "a" because split drops trailing empty parts. A missing "result" field
                // makes getString throw, and result stays empty.
                this.result = strs[strs.length - 1 ];
                Log.i(TAG, "result = " + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
