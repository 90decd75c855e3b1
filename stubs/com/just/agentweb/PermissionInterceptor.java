// Stand-in for AgentWeb's PermissionInterceptor. This stand-in asks for no permissions for pages,
// so nothing consults it.
package com.just.agentweb;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
