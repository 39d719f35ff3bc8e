/*
 * Calls a named page function with one string argument by loading a "javascript:" URL into the
 * owner's WebView. If the WebView is null, nothing happens.
 */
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
    // "\/" sequences in the result become "/" before escaping. The escaped text is wrapped in
    // single quotes as the only argument.
    this.owner.mWebView.loadUrl("javascript:" + this.jsFunction + "('" + toJsString(this.result.replaceAll("\\\\/", "/")) + "')");
    }
  }

  /**
   * Backslashes are escaped first so that later escapes are not doubled. Quotes, newlines and
   * U+2028/U+2029 are escaped so the value fits in a single-quoted JS literal. "%" becomes "%25"
   * so that URL decoding of the javascript: URL leaves it as a percent sign; for example, it's
   * becomes it\'s.
   */
  private static String toJsString(String value)
  {
    return value.replace("\\", "\\\\").replace("'", "\\'")
        .replace("\n", "\\n").replace("\r", "\\r")
        .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
        .replace("%", "%25");
  }
}
