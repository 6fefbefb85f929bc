package com.galsaza.view.pagesmsccontent.menu_settings.jblone;

/**
 * The device's Alexa (AVS) registration, as its JSON reply gives it: the product id and client
 * id that the Amazon login page needs.
 */
public class AlexaAvsInfo {

    public static class AVS_Result {
        private String product_id;
        private String client_id;

        public String getProduct_id() {
            return product_id;
        }

        public String getClient_id() {
            return client_id;
        }
    }

    private AVS_Result result;

    public AVS_Result getResult() {
        return result;
    }
}
