package com.just.agentweb.core;

/**
 * Stand-in for AgentWeb's PreAgentWeb, written for this app: the created AgentWeb, before a page is
 * loaded in it.
 */
public class PreAgentWeb {

    private final AgentWeb mAgentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    /**
     * The web view is set up when created, so it is ready at once.
     */
    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mAgentWeb.getWebView().loadUrl(url);
        return mAgentWeb;
    }
}
