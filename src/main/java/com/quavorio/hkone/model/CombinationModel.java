/*
 * Describes one speaker combination. It holds ratings stored as strings and parsed on read, a
 * placement list of model names with speaker counts, and a per-speaker model list with channel
 * outputs. Placement queries read placementList directly, except that for an anchor point
 * getPlacementListforDetailAndChoose merges entries of the same model into a cached list built
 * from new PlacementModel objects. Channel queries read modelList, whose first entry getGOModel
 * returns and needCalibration skips. Most getters dereference both lists without null checks, so
 * both must be set before use.
 */
package com.quavorio.hkone.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import logging.AppLogger;
public class CombinationModel implements Serializable {
    private static final long serialVersionUID = 127216729827805833L;
    /**
     * 组合类型
     */
    private String combinationType;

    private String rating;

    /**
     * The rating fields here are kept as strings; the int getters call Integer.parseInt and throw
     * NumberFormatException when a value is null or not numeric.
     */
    private String immersiveness;

    private String loudness;

    private String bass;

    /**
     * 是否是锚点
     */
    private boolean anchorPoint;

    private List<PlacementModel> placementList;

    private List<ChModel> modelList;

    private String groupingPointImage;

    private String bassIncreased;

    private String loudnessIncreased;

    private String immersivenessIncreased;

    /**
     * Builds new PlacementModel instances from each entry, so unit() raises speaker counts on
     * these objects and not on those held in placementList; a null placementList throws.
     */
    private List<PlacementModel> getCopyList() {
        List<PlacementModel> list = new ArrayList<>();
        for (PlacementModel model : placementList) {
            list.add(new PlacementModel(model));
        }

        return list;
    }

    /**
     * Treats a null model, an empty count or a non-numeric count as 0.
     */
    private int getInt(PlacementModel model) {
        if (model == null) {
            return 0;
        }

        String text = model.getSpeakerCount();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        int count = 0;
        try {
            count = Integer.parseInt(text);
        } catch (NumberFormatException e) {
        }
        return count;
    }

    /**
     * The sum comes back as a string, e.g. counts "2" and "1" give "3".
     */
    private String getTotalCount(PlacementModel model1, PlacementModel model2) {
        return String.valueOf(getInt(model1) + getInt(model2));
    }

    /**
     * 按型号合并摆放列表，相同型号的音箱数量相加
     */
    private List<PlacementModel> unit(List<PlacementModel> list) {
        // Null or empty input gives null rather than an empty list, so callers of the merged list
        // must allow null.
        if (list == null || list.isEmpty()) {
            return null;
        }

        Map<String, PlacementModel> map = new HashMap<>();
        for (PlacementModel model : list) {
            if (model == null) {
                continue;
            }

            // The first placement of each model name is kept and later ones add their counts to
            // it, e.g. [A:1, B:2, A:1] becomes A:2 and B:2.
            PlacementModel exist = map.get(model.getModelName());
            if (exist == null) {
                map.put(model.getModelName(), model);
            } else {
                exist.setSpeakerCount(getTotalCount(exist, model));
            }
        }

        List<PlacementModel> result = new ArrayList<>();
        // Output order follows the HashMap, not the input order.
        for (PlacementModel model : map.values()) {
            result.add(model);
        }

        return result;
    }

    /**
     * Exact, case-sensitive match against placement model names.
     */
    public boolean containModel(String model) {
        return placementList.stream().map(PlacementModel::getModelName).collect(Collectors.toList()).contains(model);
    }

    public int getAllSpeakersSize() {
        return modelList.size();
    }

    public int getBass() {
        return Integer.parseInt(bass);
    }

    public int getBassIncreased() {
        return Integer.parseInt(bassIncreased);
    }

    /**
     * Collects the stored name of every ChModel whose name equals modelName ignoring case, so the
     * size of the result is how many entries of that model the combination has; a null modelName
     * throws.
     */
    public List<String> getChModelNameList(String modelName) {
        List<String> list = new ArrayList<>();

        for (ChModel model : modelList) {
            if (model == null) {
                continue;
            }

            if (modelName.equalsIgnoreCase(model.getModelName())) {
                list.add(model.getModelName());
            }
        }

        return list;
    }

    public String getCombinationId() {
        // Joins the type and the first placement's model name, e.g. "2.0" and "X" give "2.0_X"; an
        // empty placementList throws.
        return new StringBuffer().append(combinationType).append("_").append(placementList.get(0).getModelName()).toString();
    }

    public String getCombinationType() {
        return combinationType;
    }

    public String getGOModel() {
        return modelList.get(0).getModelName();
    }

    public String getGroupingPointImage() {
        return groupingPointImage;
    }

    public int getImmersiveness() {
        return Integer.parseInt(immersiveness);
    }

    public int getImmersivenessIncreased() {
        return Integer.parseInt(immersivenessIncreased);
    }

    public int getLoudness() {
        return Integer.parseInt(loudness);
    }

    public int getLoudnessIncreased() {
        return Integer.parseInt(loudnessIncreased);
    }

    public List<ChModel> getModelList() {
        return modelList;
    }

    public List<PlacementModel> getPlacementList() {
        return placementList;
    }

    /**
     * Cache for the merged anchor-point list, filled by the method below and returned as is
     * afterwards; it is neither private nor transient, so it is serialized with the object.
     */
    List<PlacementModel> list = null;

    public List<PlacementModel> getPlacementListforDetailAndChoose() {
        // Non-anchor combinations get placementList itself; anchor combinations get the merged
        // copies.
        if (!anchorPoint) {
            return placementList;
        }

        // Built once; if unit() returns null because there are no placements, list stays null and
        // the merge runs again on the next call.
        if (list == null) {
            list = unit(getCopyList());
        }

        return list;
    }

    public String getRating() {
        return rating;
    }

    public boolean hasLeftRight() {
        for (PlacementModel model : placementList) {
            // True when any placement has a speaker count of exactly "2"; a null count throws.
            if (model.getSpeakerCount().equals("2")) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSubs() {
        List<ChModel> modelList = getModelList();
        if (modelList != null && !modelList.isEmpty()) {
            for (ChModel model : modelList) {
                if (model == null) {
                    continue;
                }
                // Case-insensitive match on one fixed subwoofer model name; the first hit is
                // logged and ends the scan.
                if ("Harman Kardon Enchant Sub".equalsIgnoreCase(model.getModelName())) {
                    AppLogger.log("MultiChannelManager ==========findCombinationModelBySubs " + this);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAnchorPoint() {
        return anchorPoint;
    }

    public boolean isStereo() {
        // Only the combination type "2.0", in any case, counts as stereo.
        return "2.0".equalsIgnoreCase(combinationType);
    }

    public boolean needCalibration() {
        int size = 0;
        // Starts at index 1, so the first entry is never checked; e.g. [first, subwoofer, other
        // speaker] gives size 1 and true, while [first, subwoofer] gives false.
        for (int i = 1; i < modelList.size(); i++) {
            if (!modelList.get(i).getChannelOutput().contains(Member.Channel.Subwoofer.getChannel())) {
                size++;
            }
        }

        boolean result = size > 0 ? true : false;
        AppLogger.log(getCombinationId() + " needCalibration = " + result);

        return result;
    }

    public void setAnchorPoint(boolean anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public void setBass(String bass) {
        this.bass = bass;
    }

    public void setBassIncreased(String bassIncreased) {
        this.bassIncreased = bassIncreased;
    }

    public void setCombinationType(String combinationType) {
        this.combinationType = combinationType;
    }

    public void setImmersiveness(String immersiveness) {
        this.immersiveness = immersiveness;
    }

    public void setImmersivenessIncreased(String immersivenessIncreased) {
        this.immersivenessIncreased = immersivenessIncreased;
    }

    public void setLoudness(String loudness) {
        this.loudness = loudness;
    }

    public void setLoudnessIncreased(String loudnessIncreased) {
        this.loudnessIncreased = loudnessIncreased;
    }

    public void setModelList(List<ChModel> modelList) {
        this.modelList = modelList;
    }

    public void setPlacementList(List<PlacementModel> placementList) {
        this.placementList = placementList;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    @Override
    public String toString() {
        return "CombinationModel{" +
                "combinationType='" + combinationType + '\'' +
                ", rating='" + rating + '\'' +
                ", immersiveness='" + immersiveness + '\'' +
                ", loudness='" + loudness + '\'' +
                ", bass='" + bass + '\'' +
                ", placementList=" + placementList +
                ", modelList=" + modelList +
                '}';
    }
}
