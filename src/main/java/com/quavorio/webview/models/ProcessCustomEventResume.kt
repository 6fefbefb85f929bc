package com.quavorio.webview.models
