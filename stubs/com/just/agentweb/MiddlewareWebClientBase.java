// Stand-in for AgentWeb's MiddlewareWebClientBase: a web view client put in front of the others.
package com.just.agentweb;

public class MiddlewareWebClientBase extends WebViewClient {
}
