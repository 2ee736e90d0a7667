/*
 * Implements ServerPreferences over one Android SharedPreferences file, storing each unread count
 * as an int under its own key. Reads fall back to 0 for absent keys, and writes use apply, so
 * callers never block on disk.
 */
package com.obrinia.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;

/**
 * One key per property: the method name without get/set/remove, lowercased, as in
 * LocalPreferences$$Preferences.
 */
public class ServerPreferences$$Preferences implements ServerPreferences {

    private SharedPreferences mPreferences;
    private Converter.Factory mConverterFactory;

    public ServerPreferences$$Preferences(Context context, Converter.Factory factory) {
        super();
        // The default instance uses the file "serverpreferences"; MODE_PRIVATE limits it to this
        // app.
        mPreferences = context.getSharedPreferences("serverpreferences", Context.MODE_PRIVATE);
        mConverterFactory = factory;
    }

    public ServerPreferences$$Preferences(Context context, Converter.Factory factory, String name) {
        super();
        this.mConverterFactory = factory;
        // A named instance gets its own file, "serverpreferences_" plus the name, so its counts
        // stay apart from the default file's.
        this.mPreferences = context.getSharedPreferences("serverpreferences_" + name, Context.MODE_PRIVATE);
    }

    @Override
    public void setMessageNumber(int messageNumber) {
        // apply updates memory at once and disk later, so a following get sees the new value
        // before the save finishes.
        mPreferences.edit().putInt("messagenumber", messageNumber).apply();
    }

    @Override
    public int getMessageNumber() {
        // Returns 0 when the key is absent, so a never-set or removed count reads as nothing
        // unread in PrefUtil.hasNonReadMsg.
        return mPreferences.getInt("messagenumber", 0);
    }

    @Override
    public void removeMessageNumber() {
        // Removing the key reads back the same as writing 0, since the getter defaults to 0.
        mPreferences.edit().remove("messagenumber").apply();
    }

    @Override
    public void setNoticeNumber(int noticeNumber) {
        mPreferences.edit().putInt("noticenumber", noticeNumber).apply();
    }

    @Override
    public int getNoticeNumber() {
        return mPreferences.getInt("noticenumber", 0);
    }

    @Override
    public void removeNoticeNumber() {
        mPreferences.edit().remove("noticenumber").apply();
    }

    @Override
    public void setMyCarMsgNum(int myCarMsgNum) {
        // The four badge counts from here on follow this pattern without remove methods;
        // PrefUtil.hasNonReadMsg_newcar counts any of them above 0 as unread.
        mPreferences.edit().putInt("mycarmsgnum", myCarMsgNum).apply();
    }

    @Override
    public int getMyCarMsgNum() {
        return mPreferences.getInt("mycarmsgnum", 0);
    }

    @Override
    public void setAgioMsgNum(int agioMsgNum) {
        mPreferences.edit().putInt("agiomsgnum", agioMsgNum).apply();
    }

    @Override
    public int getAgioMsgNum() {
        return mPreferences.getInt("agiomsgnum", 0);
    }

    @Override
    public void setMgrMsgNum(int mgrMsgNum) {
        mPreferences.edit().putInt("mgrmsgnum", mgrMsgNum).apply();
    }

    @Override
    public int getMgrMsgNum() {
        return mPreferences.getInt("mgrmsgnum", 0);
    }

    @Override
    public void setAgentMsgNum(int agentMsgNum) {
        mPreferences.edit().putInt("agentmsgnum", agentMsgNum).apply();
    }

    @Override
    public int getAgentMsgNum() {
        return mPreferences.getInt("agentmsgnum", 0);
    }
}
