/* Stand-in for the JPush push SDK's message type (see JPushInterface). */
package cn.jpush.android.api;

public class CmdMessage implements java.io.Serializable {
}
