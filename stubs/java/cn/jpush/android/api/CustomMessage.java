/* Stand-in for the JPush push SDK's message type (see JPushInterface). */
package cn.jpush.android.api;

public class CustomMessage implements java.io.Serializable {
}
