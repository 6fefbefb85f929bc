/*
 * Serializable container for a multichannel combination setup, holding two version strings, a list
 * of SupportModel entries and a list of CombinationModel entries. The getters return the stored
 * lists directly and the setters keep the given list references, so later changes to those lists
 * are seen on both sides.
 */
package com.quavorio.hkone.model;

import java.io.Serializable;
import java.util.List;

public class MultichannelCombinationConfig implements Serializable {
    private static final long serialVersionUID = -50841818606250089L;
    private String combinationResVersion;
    private String version;
    /**
     * Has no default value, so both lists stay null until a setter or deserialization fills them.
     */
    private List<SupportModel> supportList;
    private List<CombinationModel> combinationList;

    public List<CombinationModel> getCombinationList() {
        return combinationList;
    }

    public String getCombinationResVersion() {
        return combinationResVersion;
    }

    public List<SupportModel> getSupportList() {
        return supportList;
    }

    public String getVersion() {
        return version;
    }

    public void setCombinationList(List<CombinationModel> combinationList) {
        this.combinationList = combinationList;
    }

    public void setCombinationResVersion(String combinationResVersion) {
        this.combinationResVersion = combinationResVersion;
    }

    public void setSupportList(List<SupportModel> supportList) {
        this.supportList = supportList;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "MultichannelCombinationConfig{" +
                "version='" + version + '\'' +
                ", combinationResVersion='" + combinationResVersion + '\'' +
                ", supportList=" + supportList +
                ", combinationList=" + combinationList +
                '}';
    }
}
