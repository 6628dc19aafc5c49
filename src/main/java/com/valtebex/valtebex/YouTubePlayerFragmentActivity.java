package com.valtebex.valtebex;

import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the video named by the "id" extra (a post's content: a YouTube video id, or a URL) in a
 * WebView: an id is opened through YouTube's embed page, a URL as it is.
 */
public class YouTubePlayerFragmentActivity extends Base_Activity {

    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.youtube_player_activity);

        String strVideo = getIntent().getStringExtra("id");
        // A blank id finishes the screen and returns, so the WebView below is never set up.
        if (strVideo == null || strVideo.trim().equals("")) {
            toast("Video not found");
            finish();
            return;
        }

        webview = (WebView) findViewById(R.id.webview_youtube);
        // The embed page plays through JavaScript.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webview.setWebChromeClient(new WebChromeClient());
        // Keeps page navigation inside this WebView instead of handing it to a browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(videoUrl(strVideo.trim()));
    }

    /** The embed page for a bare video id; a URL is returned as it is. */
    static String videoUrl(String video) {
        if (video.startsWith("http://") || video.startsWith("https://"))
            return video;
        if (video.startsWith("www.") || video.startsWith("youtube.com") || video.startsWith("youtu.be") || video.startsWith("m.youtube.com"))
            return "https://" + video;
        return "https://www.youtube.com/embed/" + video;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null when onCreate finished early, which still leads through onPause.
        if (webview != null)
            webview.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null)
            webview.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown.
        if (webview != null)
            webview.destroy();
        super.onDestroy();
    }
}
