package com.selvono.access.js;

final class JsEvalRunnable implements Runnable
{

  private final String jsFunction;

  private final String result;

  final QcodeFunc owner;

  JsEvalRunnable(QcodeFunc owner, String jsFunction, final String result) {
    this.owner = owner;
    this.jsFunction = jsFunction;
    this.result = result;
  }

  @Override
  public final void run()
  {
    if (this.owner.mWebView != null) {
    this.owner.mWebView.loadUrl("javascript:" + this.jsFunction + "('" + this.result.replaceAll("\\\\/", "/") + "')");
    }
  }
}
