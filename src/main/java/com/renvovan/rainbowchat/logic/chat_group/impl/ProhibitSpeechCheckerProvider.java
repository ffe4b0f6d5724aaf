/*
 * Hands out one ProhibitSpeechChecker per group id from a lazily created singleton. Counters
 * therefore persist while the user moves between screens of the same group, until clear drops them
 * all.
 */
package com.renvovan.rainbowchat.logic.chat_group.impl;

import java.util.HashMap;

/**
 * ProhibitSpeechChecker工具类的全局Provider.
 * 
 * 该类中提供了ProhibitSpeechChecker实例获取的入口方法，也用于统一缓存ProhibitSpeechChecker的实例.
 *
 */
public class ProhibitSpeechCheckerProvider
{
	/**
	 * Created on the first getInstance call.
	 */
	private static ProhibitSpeechCheckerProvider instance = null;
	
	/**
	 * key = 群聊id，value = 该群聊对应的禁言检查工具实例.
	 */
	private HashMap<String, ProhibitSpeechChecker> checkerList = new HashMap<String, ProhibitSpeechChecker>();
	
	public static ProhibitSpeechCheckerProvider getInstance()
	{
		if(instance == null)
			instance = new ProhibitSpeechCheckerProvider();
		return instance;
	}
    
    /**
     * 获得群聊id所对应的ProhibitSpeechChecker实例，如没有则生成并缓存之.
     * 
     * @param gid
     * @return
     */
    public ProhibitSpeechChecker getChecker(String gid)
    {
    	// A null gid also works as a HashMap key and gets its own checker.
    	ProhibitSpeechChecker r = checkerList.get(gid);
    	if(r == null)
    	{
            // 以群聊id生成log标识
    		r = new ProhibitSpeechChecker("群"+gid);
    		// Cached so that later calls for the same group share its counters and its observer.
    		checkerList.put(gid, r);
    	}
    	return r;
    }
    
    /**
	 * 清空当前的ProhibitSpeechChecker实例缓存集合.
	 * 你自由决定何时调用哦.
	 */
	public void clear()
	{
		// Checkers created afterwards start with zeroed counters and no observer.
		checkerList.clear();
	}
}
