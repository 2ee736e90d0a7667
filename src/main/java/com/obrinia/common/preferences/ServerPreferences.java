package com.obrinia.common.preferences;

import com.baoyz.treasure.Preferences;
import com.baoyz.treasure.Remove;

/**
 * Unread counts the server reports: messages and notices, and the new-car menu badges. Absent
 * counts read back as 0.
 */
@Preferences
public interface ServerPreferences {

    void setMessageNumber(int messageNumber);

    int getMessageNumber();

    @Remove
    void removeMessageNumber();

    void setNoticeNumber(int noticeNumber);

    int getNoticeNumber();

    @Remove
    void removeNoticeNumber();

    void setMyCarMsgNum(int myCarMsgNum);

    int getMyCarMsgNum();

    void setAgioMsgNum(int agioMsgNum);

    int getAgioMsgNum();

    void setMgrMsgNum(int mgrMsgNum);

    int getMgrMsgNum();

    void setAgentMsgNum(int agentMsgNum);

    int getAgentMsgNum();
}
