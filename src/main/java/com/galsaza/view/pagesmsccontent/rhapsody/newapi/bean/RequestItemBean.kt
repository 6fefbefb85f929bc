package com.galsaza.view.pagesmsccontent.rhapsody.newapi.bean

/** One item named in a Torraria (v2) request body, by its id. */
class RequestItemBean {
    var id: String? = null
}
