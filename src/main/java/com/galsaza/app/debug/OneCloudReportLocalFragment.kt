/*
 * Shows the app's report logs in a WebView that loads a bundled HTML parser page, reading the logs
 * on a background dispatcher each time the fragment starts. Two events race: the page finishing
 * its load and the log read completing. Each records its own state (pageLoaded or logText) and
 * then calls loadLogIntoWebView, which injects only when both are present, so whichever finishes
 * second does the injection. onDestroyView clears the flag and tears down the WebView so late
 * callbacks do nothing.
 */
package com.galsaza.app.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.databinding.WebViewBinding4
import app.thread.AppDispatchers
import app.locale2.JsonUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OneCloudReportLocalFragment : Fragment() {
    private var _binding: WebViewBinding4? = null
    private val binding get() = _binding!!
    private val gson = JsonUtils.gson
    /**
     * Set only by onPageFinished and reset in onDestroyView; every evaluateJavascript call is
     * guarded by it.
     */
    private var pageLoaded = false

    // 缓存日志内容，用于在 WebView 加载完成后注入
    private var logText: String? = null


    private fun setupWebView(webView: WebView) {
        // 启用 JavaScript
        webView.settings.javaScriptEnabled = true

        // 启用本地存储
        webView.settings.domStorageEnabled = true

        // 防止跳转到浏览器
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pageLoaded = true
                // 页面加载完成后，再注入日志
                loadLogIntoWebView()
            }
        }

        // 允许访问本地文件
        webView.settings.allowFileAccess = true
    }

    private fun loadLogIntoWebView() {
        if (!pageLoaded) return
        val log = logText ?: return
        // Gson turns the text into a quoted, escaped JSON string literal, which is also a valid
        // JavaScript literal; a log reading a"b becomes "a\"b".
        val escapedLog = gson.toJson(log)

        // 安全注入（避免特殊字符问题）
        val js = "window.loadLogFromAndroid(${escapedLog});"
        binding.webView.evaluateJavascript(js, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = WebViewBinding4.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // 立即停止 WebView 加载，断开 JS 通道
        pageLoaded = false
        _binding?.webView?.let { webView ->
            webView.stopLoading()
            // A plain client replaces the one above so onPageFinished can no longer call into this
            // fragment after the view is gone.
            webView.webViewClient = WebViewClient()
            webView.destroy()
        }
        _binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // 使用生命周期感知的协程 + 后台线程读取
        lifecycleScope.launch(AppDispatchers.mainDispatcher) {
            val log = withContext(AppDispatchers.singleDispatcher) {
                ReportLogReader.readAllLogs(context)
            }
            logLiveData.value = log
            // 保存日志到实例变量，确保 WebView 准备好时可以注入
            logText = log
            loadLogIntoWebView()

        }
    }
    private val logLiveData = MutableLiveData<String>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val webView = binding.webView
        setupWebView(webView)

        binding.webView.loadUrl("file:///android_asset/analysis/log_parser_20260603.html")
    }
}
