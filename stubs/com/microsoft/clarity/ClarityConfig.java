// Stand-in for Microsoft Clarity's configuration: the project id (nothing records, so the log
// level changes nothing).
package com.microsoft.clarity;

import com.microsoft.clarity.models.LogLevel;

public class ClarityConfig {
    private final String projectId;

    public ClarityConfig(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setLogLevel(LogLevel logLevel) {
    }
}
