package net.renvovan.mobileimsdk.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.renvovan.mobileimsdk.android.event.ChatBaseEvent;
import net.renvovan.mobileimsdk.android.event.ChatMessageEvent;
import net.renvovan.mobileimsdk.android.event.MessageQoSEvent;
import net.renvovan.mobileimsdk.server.protocal.Protocal;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The IM client core: one UDP socket to the relay, a receive thread, the keep-alive (with automatic
 * re-login after a lost link) and the QoS resend of sent packets. Events go to the listeners on the main
 * thread. The wire format is described in {@link Protocal}.
 */
public class ClientCoreSDK
{
	private static final String TAG = "ClientCoreSDK";

	/** Keep-alive period in ms; the link counts as lost after 3 periods without any packet from the relay. */
	public static int KEEP_ALIVE_INTERVAL = 10000;
	/** A QoS packet without receipt is resent after this many ms. */
	public static int QOS_RESEND_INTERVAL = 3000;
	/** Resends of a QoS packet before it is reported lost. */
	public static int QOS_MAX_RESEND = 2;

	private static ClientCoreSDK instance = null;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private InetSocketAddress serverAddress = null;
	private String serverHost = null;
	private int serverPort = 0;

	private DatagramSocket socket = null;
	private ExecutorService io = null;
	private ScheduledExecutorService timer = null;

	private volatile String currentLoginUserId = null;
	private volatile String currentLoginToken = null;
	private volatile boolean connectedToServer = false;
	private volatile long lastHeard = 0;
	/** While a login is being sent, its answer waits here until the sender has been told the login went out. */
	private boolean holdLoginResponse = false;
	private Integer heldLoginResponse = null;

	/** Sent QoS packets waiting for their receipt, by fingerprint. */
	private final Map<String, Protocal> sentQoS = new ConcurrentHashMap<String, Protocal>();
	/** Fingerprints already delivered (duplicates are acknowledged but not delivered again); receive thread only. */
	private final Map<String, Boolean> receivedFps = new LinkedHashMap<String, Boolean>()
	{
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest)
		{
			return size() > 1000;
		}
	};

	private ChatBaseEvent chatBaseEvent = null;
	private ChatMessageEvent chatMessageEvent = null;
	private MessageQoSEvent messageQoSEvent = null;

	public static synchronized ClientCoreSDK getInstance()
	{
		if(instance == null)
			instance = new ClientCoreSDK();
		return instance;
	}

	/**
	 * Sets the relay address. May be called again (e.g. after a logout).
	 */
	public void init(String host, int port)
	{
		this.serverHost = host;
		this.serverPort = port;
		this.serverAddress = null;
	}

	/**
	 * Sends one packet to the relay, opening the socket and the threads on first use.
	 *
	 * @return 0 sent, 2 network failure
	 */
	public synchronized int send(final Protocal p)
	{
		try
		{
			start();
			return io.submit(() -> {
				if(serverAddress == null || serverAddress.isUnresolved())
					serverAddress = new InetSocketAddress(serverHost, serverPort);
				byte[] b = p.toJson().getBytes(StandardCharsets.UTF_8);
				socket.send(new DatagramPacket(b, b.length, serverAddress));
				return 0;
			}).get();
		}
		catch (Exception e)
		{
			Log.w(TAG, "send failed: " + p, e);
			return 2;
		}
	}

	private void start() throws Exception
	{
		if(socket != null)
			return;
		socket = new DatagramSocket();
		io = Executors.newSingleThreadExecutor();
		timer = Executors.newSingleThreadScheduledExecutor();
		final DatagramSocket s = socket;
		Thread receiver = new Thread(() -> receiveLoop(s), "IM-receiver");
		receiver.setDaemon(true);
		receiver.start();
		timer.scheduleWithFixedDelay(this::checkQoS, QOS_RESEND_INTERVAL, QOS_RESEND_INTERVAL, TimeUnit.MILLISECONDS);
		timer.scheduleWithFixedDelay(this::keepAlive, KEEP_ALIVE_INTERVAL, KEEP_ALIVE_INTERVAL, TimeUnit.MILLISECONDS);
	}

	private void receiveLoop(DatagramSocket s)
	{
		byte[] buf = new byte[65536];
		while(!s.isClosed())
		{
			try
			{
				DatagramPacket dp = new DatagramPacket(buf, buf.length);
				s.receive(dp);
				handle(Protocal.fromJson(new String(dp.getData(), 0, dp.getLength(), StandardCharsets.UTF_8)));
			}
			catch (Exception e)
			{
				if(!s.isClosed())
					Log.w(TAG, "bad packet", e);
			}
		}
	}

	private void handle(final Protocal p)
	{
		lastHeard = System.currentTimeMillis();
		switch(p.getType())
		{
			case Protocal.T_LOGIN_RESPONSE:
			{
				final int code = Integer.parseInt(p.getDataContent());
				connectedToServer = (code == 0);
				// a refused login is not retried
				if(code != 0)
					currentLoginUserId = null;
				synchronized(this)
				{
					if(holdLoginResponse)
						heldLoginResponse = code;
					else
						deliverLoginResponse(code);
				}
				break;
			}
			case Protocal.T_DATA:
			{
				if(p.isQoS())
					send(new Protocal(Protocal.T_RECEIVED, currentLoginUserId, p.getFrom(), p.getFp(), null, false, -1));
				boolean duplicate = false;
				if(p.getFp() != null)
					duplicate = receivedFps.put(p.getFp(), Boolean.TRUE) != null;
				if(!duplicate)
					mainHandler.post(() -> { if(chatMessageEvent != null) chatMessageEvent.onRecieveMessage(p.getFp(), p.getFrom(), p.getDataContent(), p.getTypeu()); });
				break;
			}
			case Protocal.T_RECEIVED:
			{
				final String fp = p.getDataContent();
				if(fp != null && sentQoS.remove(fp) != null)
					mainHandler.post(() -> { if(messageQoSEvent != null) messageQoSEvent.messagesBeReceived(fp); });
				break;
			}
			case Protocal.T_ERROR:
			{
				JsonObject e = JsonParser.parseString(p.getDataContent()).getAsJsonObject();
				final int code = e.get("errorCode").getAsInt();
				final String msg = e.has("errorMsg") ? e.get("errorMsg").getAsString() : null;
				if(code == Protocal.ERROR_NOT_LOGGED_IN && connectedToServer)
					linkLost(code);
				mainHandler.post(() -> { if(chatMessageEvent != null) chatMessageEvent.onErrorResponse(code, msg); });
				break;
			}
			default:
				// KEEP_ALIVE_RESPONSE: lastHeard is enough
				break;
		}
	}

	private void linkLost(final int caseCode)
	{
		connectedToServer = false;
		mainHandler.post(() -> { if(chatBaseEvent != null) chatBaseEvent.onLinkClose(caseCode); });
	}

	/** Keep-alive while connected; a lost link is noticed here and the login is sent again until it is answered. */
	private void keepAlive()
	{
		String uid = currentLoginUserId;
		if(uid == null)
			return;
		if(connectedToServer && System.currentTimeMillis() - lastHeard > 3L * KEEP_ALIVE_INTERVAL)
			linkLost(-1);
		if(connectedToServer)
			send(new Protocal(Protocal.T_KEEP_ALIVE, uid, "0", null, null, false, -1));
		else
			send(new Protocal(Protocal.T_LOGIN, uid, "0", currentLoginToken, null, false, -1));
	}

	/** Resends QoS packets whose receipt is overdue; those resent too often are reported lost. */
	private void checkQoS()
	{
		final ArrayList<Protocal> lost = new ArrayList<Protocal>();
		long now = System.currentTimeMillis();
		for(Iterator<Protocal> it = sentQoS.values().iterator(); it.hasNext(); )
		{
			Protocal p = it.next();
			if(now - p.sentTime < QOS_RESEND_INTERVAL)
				continue;
			if(p.resendCount >= QOS_MAX_RESEND)
			{
				it.remove();
				lost.add(p);
			}
			else
			{
				p.resendCount++;
				p.sentTime = now;
				send(p);
			}
		}
		if(lost.size() > 0)
			mainHandler.post(() -> { if(messageQoSEvent != null) messageQoSEvent.messagesLost(lost); });
	}

	/** Remembers a sent QoS packet until its receipt arrives. */
	public void putQoS(Protocal p)
	{
		p.sentTime = System.currentTimeMillis();
		sentQoS.put(p.getFp(), p);
	}

	public void removeQoS(String fp)
	{
		sentQoS.remove(fp);
	}

	/** Holds the login answer (true) or hands on the one held (false). */
	public synchronized void holdLoginResponse(boolean hold)
	{
		holdLoginResponse = hold;
		if(!hold && heldLoginResponse != null)
		{
			deliverLoginResponse(heldLoginResponse);
			heldLoginResponse = null;
		}
	}

	private void deliverLoginResponse(int code)
	{
		mainHandler.post(() -> { if(chatBaseEvent != null) chatBaseEvent.onLoginResponse(code); });
	}

	/** Called when a login is sent: the uid and token are kept for the automatic re-login. */
	public void setCurrentLogin(String uid, String token)
	{
		this.currentLoginUserId = uid;
		this.currentLoginToken = token;
		this.lastHeard = System.currentTimeMillis();
	}

	/**
	 * Closes the socket and stops the threads; the login is forgotten. The listeners and the relay address
	 * stay, so the next login starts a new link.
	 */
	public synchronized void release()
	{
		currentLoginUserId = null;
		currentLoginToken = null;
		connectedToServer = false;
		sentQoS.clear();
		if(timer != null)
			timer.shutdownNow();
		if(io != null)
			io.shutdownNow();
		if(socket != null)
			socket.close();
		socket = null;
		timer = null;
		io = null;
	}

	public String getCurrentLoginUserId()
	{
		return currentLoginUserId;
	}

	public boolean isConnectedToServer()
	{
		return connectedToServer;
	}

	public ChatBaseEvent getChatBaseEvent() { return chatBaseEvent; }
	public void setChatBaseEvent(ChatBaseEvent chatBaseEvent) { this.chatBaseEvent = chatBaseEvent; }
	public ChatMessageEvent getChatMessageEvent() { return chatMessageEvent; }
	public void setChatMessageEvent(ChatMessageEvent chatMessageEvent) { this.chatMessageEvent = chatMessageEvent; }
	public MessageQoSEvent getMessageQoSEvent() { return messageQoSEvent; }
	public void setMessageQoSEvent(MessageQoSEvent messageQoSEvent) { this.messageQoSEvent = messageQoSEvent; }
}
