package com.telnenor.tunion.sdk.container.web;

/**
 * All hooks have empty bodies, so a subclass overrides only the events it needs and silently
 * ignores the rest.
 */
public abstract class WebCallback {

    /**
     * on page is start to load url
     */
    public void onPageStarted(){};

    /**
     * on the Title of Page is received
     */
    public void onTitleReceived(String title){};

    /**
     * When loadUrl or jump to other page by url
     * @param iconResId the icon resource of the site the url belongs to
     */
    public void onUrlLoading(int iconResId){};

    /**
     * on the progress of loading url on the Page
     */
    public void onProgressChanged(int progress){};

    /**
     * on page is Finished its loading-url things
     */
    public void onPageFinished(){};

    /**
     * on error is Received on the loading-url work on page-web
     */
    public void onErrorReceived(int errorCode, String description){};
}
