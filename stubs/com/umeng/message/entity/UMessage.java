// Stand-in for the Umeng push SDK (com.umeng.message), a service that cannot run here: UMessage.
package com.umeng.message.entity;

/**
 * 推送消息
 */
public class UMessage {
}
