package appres;

/** Resource ids by the names that the callers read, taken from the generated R. */
public final class LayoutIds {
    public static int fragStreamingService = com.galsaza.app.R.layout.frag_streaming_service;
    public static int itemFaqDetail = com.galsaza.app.R.layout.layout_item_content_faq_detail;
    public static int itemSettingLanguage = com.galsaza.app.R.layout.item_setting_language;
}
