/*
 * Counts how fast one chat's messages are sent and mutes the sender when MAX_SEND_COUNT messages
 * fall within TIME_INTERVAL ms of the first message in a run. updateForSend must be called on
 * every send, and isProhibit tells the UI whether sending is allowed. When a mute starts, an
 * Android Handler counts down once a second. Every step is reported to the registered Observer as
 * an int pair {notify type, seconds left or -1}. The countdown then clears the counters and the
 * mute flag.
 */
package com.renvovan.rainbowchat.logic.chat_group.impl;

import android.os.Handler;

import java.util.Observer;

/**
 * 该类有三个功能：<br>
 * 1、根据连续发送消息的间隔来判断是否要禁言；满足禁言条件时，通知界面进行禁言处理<br>
 * 2、禁言后开始倒计时，每一步都通知界面当前倒数<br>
 * 3、倒计时完成后解除禁言并重置统计数据，下次发消息时重新收集“是否要禁言”的统计数据<br>
 * 
 *
 */
public class ProhibitSpeechChecker
{
	/** 判断为应该要被自动禁言的“连续发送消息的间隔时间”最大值（也就是说，被认做是连续发送的两条消息的最大间隔时间） */
	public final static int TIME_INTERVAL = 6000;
	/** 一定数量（MAX_SEND_COUNT）时间（TIME_INTERVAL）禁言：用户在该常量定义的时间内允许发送的最大消息条数  */
	public final static int MAX_SEND_COUNT = 3;
	/** 触发了自动禁言后倒数的时长（单位：秒） */
	public final static int AUTO_PROHIBIT_COUNTER_COUNT = 30;
	/** 触发自动禁言后倒计时每一步的时长（单位：毫秒，该值越大，说明倒计时精度越低，反之越高） */
	public final static int AUTO_PROHIBIT_DELAY_TIME_WITH_MILLISECOND = 1000;
	
	/** 用于初始化“上次发送时间”的默认时间戳 */
	private final static int DEFAULT_INIT_TIMESTAMP = 0;
	
	/** 协议数据通知类型：立即禁言(禁言刚刚触发) */
	public final static int OBSERVER_NOTIFY_TYPE_PROHIBITNOW = 0;
	/** 协议数据通知类型：立即解禁(可发消息) */
	public final static int OBSERVER_NOTIFY_TYPE_UNPROHIBITNOW = 1;
	/** 协议数据通知类型：禁言倒计时中：当前倒数 */
	public final static int OBSERVER_NOTIFY_TYPE_PROHOBITREMAIN = 2;

    /** 上次发消息时间（也同时是本轮连续发送消息中最后一条发送时间） */
    private long lastSendTime = 0;
    /** 从最新一条发送消息开始（含自己），该消息的间隔时间小于TIME_INTERVAL时所累加的次数 */
    private int accumulateCount = 0;
    /** 该变量只是标记是否禁言了，默认是未禁言，是因为初次进入群聊时是肯定可以允许群聊的 */
    private boolean prohibit = false;
    
    /** 禁言状态变化的界面观察者，用于实时响应当前状态对应的ui进行必要调整 */
    private Observer prohibitObserver = null;

    /**
     * log输出标识（目前由群标识生成）
     * 仅供本class内部使用
     */
    private String logTAG = "";
    
    /**
     * 构造方法.
     * 
     * @param logTAG log输出标识
     */
    public ProhibitSpeechChecker(String logTAG)
    {
    	// The tag only prefixes console output.
    	this.logTAG = logTAG;
    }
    
    /**
     * 获取其他地方设置的“是否禁言”的观察者.
     * 
     * @return
     * @see #setProhibitObserver(Observer)
     */
	public Observer getProhibitObserver()
	{
		// Returns null until setProhibitObserver has been called.
		return prohibitObserver;
	}

	/**
	 * 设置其他地方观察本类的“是否禁言”的观察者.
	 * 
	 * @param prohibitObserver
	 * @see #getProhibitObserver()
	 */
	public void setProhibitObserver(Observer prohibitObserver)
	{
		// Replaces any earlier observer, since only one is notified.
		this.prohibitObserver = prohibitObserver;
	}

	/**
     * 每次发送消息时刷新上次发送时间戳，本方法还会检查这次消息的间隔时间是否小于TIME_INTERVAL约定的值，
     * 如果连续发送的消息条数达到MAX_SEND_COUNT，则立即禁言.
     */
    public void updateForSend()
    {
    	// One timestamp is read and used for both interval checks in this call.
    	long currentTimestamp = System.currentTimeMillis();
    	
    	System.out.println("["+logTAG+"]》》【禁言[检查]程序运行中】标识更新[前]，prohibit="+prohibit+", lastSendTime="+lastSendTime
    			+", currentTimestamp="+currentTimestamp
    			+", 时间差："+(currentTimestamp - lastSendTime)+", accumulateCount="+accumulateCount);
    	// 默认值哦
        if(lastSendTime == DEFAULT_INIT_TIMESTAMP) {
            // A zero timestamp marks the first send of a run, so counting starts at 1.
            lastSendTime = System.currentTimeMillis();
            accumulateCount = 1;
        }
        // 本次与上次消息的间隔时差（>限定值时）
        else if((currentTimestamp - lastSendTime) > TIME_INTERVAL) 
        {
        	// A gap longer than 6000 ms starts a new run and also lifts the mute flag.
        	lastSendTime = System.currentTimeMillis();
        	accumulateCount = 1;
        	// 根据时间差判断出来，此刻即可解除禁言
        	prohibit = false;
        }
        // 本次与上次消息的间隔时差（在限定值内时）
        else if((currentTimestamp - lastSendTime) <= TIME_INTERVAL)
        {
            // lastSendTime is not moved in this branch, so gaps are measured from the run's first
            // send. With sends at 0 s, 2 s and 4 s the counts are 1 and 2, and the third send
            // triggers the mute. With sends at 0 s, 5 s and 10 s, the third is 10 s after the
            // first, so a new run starts.
            if(accumulateCount >= (MAX_SEND_COUNT - 1)) {
            	// 立即通知界面显示“禁言...”状态
            	notifyProhibitNow();
            	// 设置禁言状态
            	prohibit = true;
            	
                // Building the handler starts the countdown. Handler binds to the calling thread's
                // Looper, so this call must run on a Looper thread such as the UI thread.
                new DelayedHandler()
                {
					@Override
                    protected void runOver()
					{
						// Clearing lastSendTime back to the default makes the next send start a
						// fresh run at count 1.
						System.out.println("["+logTAG+"]【禁言自动解禁程序运行中】已经解禁了（交给界面处理之！）....");
						// 重置统计数据
				        lastSendTime = DEFAULT_INIT_TIMESTAMP;
						accumulateCount = 0;
			    		// 设置禁言状态为“已解禁”
						prohibit = false;
						
						// 通知界面更新“当前可发消息了”
						notifyUnprohibitNow();
					}
                };
            }
            else
            {
            	// Counts a send that is still within the interval but below the limit.
            	accumulateCount++;
            }
        }

        System.out.println("["+logTAG+"]》》【禁言[检查]程序运行中】标识更新[后]，prohibit="+prohibit+", lastSendTime="+lastSendTime
    			+", accumulateCount="+accumulateCount);
    }

    /**
     * 界面判断当前是否处于禁言状态用.<br>
     * 注意：此方法仅用来判断当前状态，而不会更新禁言统计数据.要更新统计数据，请使用
     * updateForSend方法.
     *
     * @return true表示当前处于禁言状态，不能发消息，false表示可以发消息
     * @see #prohibit
     * @see #updateForSend()
     */
    public boolean isProhibit()
    {
    	// Only reads the flag and does not change the counters.
    	return prohibit;
    }
    
    /**
     * 回调方法：通知界面显示“禁言...”状态.
     */
    private void notifyProhibitNow()
    {
    	// The second slot is -1 because a mute start carries no seconds value.
    	System.out.println("["+logTAG+"]【禁言[检查]程序运行中】您已被禁言了，禁言自动启动程序马上启动！");
    	// 通知界面：已被禁言，禁言自动启动程序马上启动
    	if(prohibitObserver != null) 
    		prohibitObserver.update(null, new int[]{OBSERVER_NOTIFY_TYPE_PROHIBITNOW, -1});
    }
    
    /**
     * 回调方法：通知界面显禁言倒计时中：当前倒数秒数.
     * 
     * @param remainSec 当前倒数秒数
     */
    protected void notifyProhobitRemain(int remainSec)
    {
    	// Sends the seconds left as the second element of the pair.
    	System.out.println("["+logTAG+"]【禁言自动解禁程序运行中】当前解禁倒计时："+remainSec);
    	// 通知给界面：当前倒数秒数.
    	if(prohibitObserver != null) 
    		prohibitObserver.update(null, new int[]{OBSERVER_NOTIFY_TYPE_PROHOBITREMAIN, remainSec});
    }
    
    /**
     * 回调方法：禁言已经解除了，界面可以做相应处理逻辑啦（当然包括设置编辑框可用咯）.
     * 
     * @see #isProhibit()
     */
    private void notifyUnprohibitNow()
    {
    	// Called from runOver after the state has been reset, so an observer reading isProhibit
    	// here gets false.
    	System.out.println("["+logTAG+"]【禁言[检查]程序运行中】禁言已经解除了！");
    	// 通知给界面：“当前可发消息了”
    	if(prohibitObserver != null) 
    		prohibitObserver.update(null, new int[]{OBSERVER_NOTIFY_TYPE_UNPROHIBITNOW, -1});
    }
    
    /**
     * 禁言后倒计时用的Handler实现，倒计时结束后会调用runOver方法.<br>
     * 你可以在runOver方法中实现禁言逻辑完成后你的需求（如弹出禁言解除提示、Button上的文字更新等）.
     */
    private abstract class DelayedHandler extends Handler
    {
    	/**
    	 * 禁言计时（单位：秒）.
    	 */
    	private int counter = AUTO_PROHIBIT_COUNTER_COUNT;

    	/**
    	 * The first tick is posted 1000 ms after construction.
    	 */
    	public DelayedHandler()
    	{
            this.postDelayed(this.runnable, AUTO_PROHIBIT_DELAY_TIME_WITH_MILLISECOND);
        }

        /**
         * Counter 30 gives reports of 29 down to 0, one per second. The tick after 0 calls
         * runOver, so the mute lasts about 31 seconds.
         */
        private Runnable runnable = new Runnable()
        {
            public void run()
            {
            	if(counter > 0)
            	{
            		counter--;
            		
            		// 每次倒计时做完自己该做的工作后，再启动下次倒计时
            		notifyProhobitRemain(counter);
            		// Each tick schedules the next one only after it has notified.
            		postDelayed(runnable, AUTO_PROHIBIT_DELAY_TIME_WITH_MILLISECOND);
            	}
            	else
            	{
            		runOver();
            	}
            }
        };

        /**
         * Removing the pending tick halts the countdown, so runOver is not called.
         */
        public void stop()
        {
            this.removeCallbacks(runnable);
        }
        
        /**
         * 倒计时正常结束时的回调方法.
         */
        protected abstract void runOver();
    }
}
