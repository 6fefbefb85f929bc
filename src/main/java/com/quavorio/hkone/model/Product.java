/*
 * Product catalog entry filled by Gson from JSON, with each field bound to its key through
 * @SerializedName. Most accessors just return stored values. getCalibrationBgId and
 * getStereoVideoId instead resolve a stored resource name to an Android resource id at run time
 * through ZentaliaApplication.instance. They fall back to a fixed default name when the field is
 * empty, and to a fixed resource id when the name matches no resource. isSub classifies the
 * product by its category string.
 */
package com.quavorio.hkone.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.galsaza.app.ZentaliaApplication;

import java.io.Serializable;
import java.util.List;

import app.ids.DrawableRes;
import res.RawRes;

public class Product implements Serializable {
    private static final long serialVersionUID = 4064268133496358485L;
    /**
     * deviceName : Multiroom 2020
     * modelName :DV600
     * pid : 193
     * category : CD
     * platform : MT76
     * mcuName : MT7688
     * fwUid :
     * features : ["speaker","multiroom","streaming"]
     * streamService : [""]
     * functions : ["preview"]
     * supportUrl : DV600
     * qsgUrl : DV600
     * faqUrl : DV600
     * registerUrl : DV600
     * productImgs :
     * productString :
     * categoryManualAdd : Streaming Speaker
     */

    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("modelName")
    private String modelName;
    @SerializedName("pid")
    private String pid;
    @SerializedName("category")
    private String category;
    @SerializedName("platform")
    private String platform;
    @SerializedName("mcuName")
    private String mcuName;
    @SerializedName("fwUid")
    private String fwUid;
    @SerializedName("functions")
    private List<String> functions;
    @SerializedName("supportUrl")
    private String supportUrl;
    @SerializedName("qsgUrl")
    private String qsgUrl;
    @SerializedName("faqUrl")
    private String faqUrl;
    @SerializedName("registerUrl")
    private String registerUrl;
    /**
     * One ProductImage per entry, each carrying its own colorID. See ProductImage for how the
     * names are lower-cased.
     */
    @SerializedName("productImgs")
    private List<ProductImage> productImgs;
    @SerializedName("productString")
    private ProductString productString;
    @SerializedName("categoryManualAdd")
    private String categoryManualAdd;
    @SerializedName("features")
    private List<String> features;
    /**
     * The JSON key is the singular streamService while the field is plural; the annotation keeps
     * them bound, so renaming the field is harmless but changing the key string breaks parsing.
     */
    @SerializedName("streamService")
    private List<String> streamServices;
    /**
     * Holds a raw resource name, not an id. There is no setter, so only deserialization or the
     * default written by getStereoVideoId fills it.
     */
    @SerializedName("stereoVideo")
    private String stereoVideo;
    /**
     * Holds a drawable name, not an id. There is no setter, so only deserialization or the default
     * written by getCalibrationBgId fills it.
     */
    @SerializedName("calibrationBg")
    private String calibrationBg;

    /**
     * Writes the default name back into calibrationBg when it is null or empty, so later calls and
     * toString show that default. getIdentifier returns 0 for a name with no matching drawable,
     * and the id > 0 test turns that into DrawableRes.defaultCalibrationBg, so callers never
     * receive 0.
     */
    public int getCalibrationBgId() {
        if (TextUtils.isEmpty(calibrationBg)) {
            calibrationBg = "charge5_calibration_bg";
        }
        // The lookup is by name within this app's package, so the stored name must match a
        // drawable file name exactly, without its extension.
        int id = ZentaliaApplication.instance.getResources().getIdentifier(calibrationBg, "drawable", ZentaliaApplication.instance.getPackageName());
        return id > 0 ? id : DrawableRes.defaultCalibrationBg;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryManualAdd() {
        return categoryManualAdd;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public List<String> getFeatures() {
        return features;
    }

    public List<String> getFunctions() {
        return functions;
    }

    public String getFwUid() {
        return fwUid;
    }

    public String getMcuName() {
        return mcuName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getPid() {
        return pid;
    }

    public String getPlatform() {
        return platform;
    }

    public List<ProductImage> getProductImgs() {
        return productImgs;
    }

    public ProductString getProductString() {
        return productString;
    }

    public String getQsgUrl() {
        return qsgUrl;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    /**
     * Same scheme as getCalibrationBgId but for the raw resource type. An empty name is replaced
     * by a fixed default and stored back, and a name that resolves to 0 yields
     * RawRes.defaultStereoVideo.
     */
    public int getStereoVideoId() {
        if (TextUtils.isEmpty(stereoVideo)) {
            stereoVideo = "charege5_stereo_step1";
        }
        int id = ZentaliaApplication.instance.getResources().getIdentifier(stereoVideo, "raw", ZentaliaApplication.instance.getPackageName());
        return id > 0 ? id : RawRes.defaultStereoVideo;
    }

    public List<String> getStreamServices() {
        return streamServices;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    /**
     * Exact, case-sensitive match on the category Sub. TextUtils.equals treats a null category as
     * not equal rather than throwing.
     */
    public boolean isSub() {
        return TextUtils.equals("Sub", category);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryManualAdd(String categoryManualAdd) {
        this.categoryManualAdd = categoryManualAdd;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public void setFunctions(List<String> functions) {
        this.functions = functions;
    }

    public void setFwUid(String fwUid) {
        this.fwUid = fwUid;
    }

    public void setMcuName(String mcuName) {
        this.mcuName = mcuName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProductImgs(List<ProductImage> productImgs) {
        this.productImgs = productImgs;
    }

    public void setProductString(ProductString productString) {
        this.productString = productString;
    }

    public void setQsgUrl(String qsgUrl) {
        this.qsgUrl = qsgUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public void setStreamServices(List<String> streamServices) {
        this.streamServices = streamServices;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    @Override
    public String toString() {
        return "ProductList{" +
                "deviceName='" + deviceName + '\'' +
                ", modelName='" + modelName + '\'' +
                ", pid='" + pid + '\'' +
                ", category='" + category + '\'' +
                ", platform='" + platform + '\'' +
                ", mcuName='" + mcuName + '\'' +
                ", fwUid='" + fwUid + '\'' +
                ", features=" + features +
                ", streamServices=" + streamServices +
                ", functions=" + functions +
                ", supportUrl='" + supportUrl + '\'' +
                ", qsgUrl='" + qsgUrl + '\'' +
                ", faqUrl='" + faqUrl + '\'' +
                ", registerUrl='" + registerUrl + '\'' +
                ", productImgs=" + productImgs +
                ", productString=" + productString +
                ", stereoVideo='" + stereoVideo + '\'' +
                ", calibrationBg='" + calibrationBg + '\'' +
                '}';
    }
}
