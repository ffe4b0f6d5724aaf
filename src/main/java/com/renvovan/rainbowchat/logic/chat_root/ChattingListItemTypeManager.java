/*
 * Maps each message type constant declared in MsgType to a row view type for the chat list,
 * keeping separate row types for received and sent copies of the same message type. The
 * constructor reads every declared constant of MsgType by reflection and stores constant value to
 * position, once for the shared instance returned by getInstance. getItemViewType turns a value
 * into a row type, and getViewTypeCount reports how many row types exist, which is twice the
 * number of distinct constant values.
 */
package com.renvovan.rainbowchat.logic.chat_root;

import android.util.Log;

import com.renvovan.rainbowchat.im.dto.MsgType;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 本类是聊天里列表item的类型管理类，主要用于自动维护聊天列表item最终的类型值。
 * <br>
 * 有了这个可以对类型进行自动管理，也可以适合于不同类型的item的非常规显示处理逻辑，也让代码更简洁。<br>
 * <br>
 * 注意：目前在聊天信息类型做了区分（即同时支持发送方和接收方进行显示），所以最终的类型总数是聊天类型数量的两倍。
 */
public class ChattingListItemTypeManager {
    private static final String TAG = ChattingListItemTypeManager.class.getSimpleName();

    /**
     * Empty implementation of MsgType, created only so there is an object to pass to Field.getInt
     * during the reflective scan.
     */
    public class MsgTypeClass implements MsgType{}


    /**
     * Created on the first getInstance call and reused after that, so the reflective scan runs
     * once per process.
     */
    private static ChattingListItemTypeManager instance = null;

    // 这里很重要：
    // 这个map的key要保证和 com.renvovan.rainbowchat.im.dto.MsgType 中定义的聊天类型常量的值一模一样，value为该常量的索引
    private HashMap<Integer, Integer> fildsIndexForValue = new HashMap<>();

    public ChattingListItemTypeManager() {
        try {
            // 灵魂关键（用于反射的空对象）
            MsgTypeClass mtc = new MsgTypeClass();

            // 用于反射的接口
            Class<?> msgTypeClass  = MsgType.class;

            // 【一、必须】从MsgType接口中通过反射获得所有类型常量
            Field[] allClassDefineConsts = msgTypeClass.getDeclaredFields();
            // 检查MsgType中定义的消息类型，据此来自动计算出列表的itemType及数量
            for(int i = 0; i < allClassDefineConsts.length; i++) {
                Field f = allClassDefineConsts[i];
                // 存储MsgType中定义的常量值及其索引
                fildsIndexForValue.put(f.getInt(mtc), i);

                Log.i(TAG, "\u3010\u804a\u5929\u5217\u8868type\u7ba1\u7406\u5668\u3011>>>> \u804a\u5929\u6d88\u606f\u7c7b\u578b\u5e38\u91cf\u540d="+f.getName()+", \u5e38\u91cf\u503c="+f.getInt(mtc)+", \u7d22\u5f15\u503c="+i);
            }
        }
        catch (Exception e) {
            Log.e(TAG, "\u3010\u804a\u5929\u5217\u8868type\u7ba1\u7406\u5668\u3011\u3010\u81f4\u547d\u9519\u8bef\uff01\u3011\u5728\u81ea\u52a8\u8ba1\u7b97\u804a\u5929\u5217\u8868itemType\u548citemCount\u8fc7\u7a0b\u4e2d\u53d1\u751f\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684 com.renvovan.rainbowchat.im.dto.MsgType \u63a5\u53e3\u4e2d\u5b9a\u4e49\u7684\u5e38\u91cf\u503c\uff01", e);
        }
    }

    /**
     * Builds the manager on first use; later calls return the same object and its map.
     */
    public static ChattingListItemTypeManager getInstance() {
        if(instance == null)
            instance = new ChattingListItemTypeManager();
        return instance;
    }

    /**
     * 根据指定的消息原始类型msgType，返回这个消息类型在列表中对应的item类型值。自己发出的消息会在索引上再加上
     * 类型总数，以便发送方和接收方的同类消息在界面上区别显示.
     *
     * @param msgType IM消息类型。<strong>注意：msgType必须要和 com.renvovan.rainbowchat.im.dto.MsgType 接口中定义的常量值一模一样</strong>
     * @param aboutMySend 是否自己发出的消息，false表示是接收到的消息
     * @return item类型值，类型未被定义时返回0
     */
    public int getItemViewType(int msgType, boolean aboutMySend) {
        try
        {
            // With 10 mapped types and msgType at index 3, a received message gives 3 and one sent
            // by the user gives 3 + 10 = 13. An unmapped msgType makes get return null, unboxing
            // it throws, and the catch below returns 0, the same value as the received row type at
            // index 0.
            return aboutMySend ? ( fildsIndexForValue.get(msgType) + fildsIndexForValue.size() ) : fildsIndexForValue.get(msgType);
        } catch (Exception e) {
            Log.e(TAG, "\u3010\u804a\u5929\u5217\u8868type\u7ba1\u7406\u5668\u3011\u3010\u81f4\u547d\u9519\u8bef\uff01\u3011getItemViewType()\u65f6\u53d1\u751f\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684 com.renvovan.rainbowchat.im.dto.MsgType \u63a5\u53e3\u4e2d\u5b9a\u4e49\u7684\u5e38\u91cf\u503c\uff01", e);
            return 0;
        }
    }

    /**
     * Row types run from 0 to 2n - 1 for n mapped values, so this returns 2n.
     */
    public int getViewTypeCount() {
        return fildsIndexForValue.size() * 2;
    }
}
