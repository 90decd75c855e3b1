// Stand-in for AgentWeb's MiddlewareWebChromeBase: a chrome client put in front of the others.
package com.just.agentweb;

public class MiddlewareWebChromeBase extends WebChromeClient {
}
