package com.dq.filemanager.online;

/**
 * State of the pull-to-refresh list header, logged by the online page. The list here has no
 * pull-to-refresh header, so it stays at its first state.
 */
public class RefreshableView {
    public static final int STATUS_REFRESH_FINISHED = 0;

    public static int currentStatus = STATUS_REFRESH_FINISHED;
}
