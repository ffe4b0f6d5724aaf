package net.renvovan.mobileimsdk.server.protocal;

import com.google.gson.Gson;

import java.util.UUID;

/**
 * One IM packet: the unit exchanged between the client and the IM relay.
 * <p>
 * <b>Wire format (UDP).</b> Every datagram carries exactly one packet: a UTF-8 JSON object (Gson) with the
 * keys below; no other framing. Client and relay both send and receive this same object.
 * <pre>
 * {"type":2, "from":"10001", "to":"10002", "dataContent":"...", "fp":"uuid", "QoS":true, "typeu":3}
 * </pre>
 * <ul>
 * <li><code>type</code> (int) packet type, see below.</li>
 * <li><code>from</code> (string) sender uid; <code>"0"</code> is the relay/server itself.</li>
 * <li><code>to</code> (string) receiver uid; <code>"0"</code> means the relay/server itself.</li>
 * <li><code>dataContent</code> (string) payload, meaning depends on <code>type</code> (and <code>typeu</code>).</li>
 * <li><code>fp</code> (string) fingerprint, unique per data packet (a UUID); null when QoS is off.</li>
 * <li><code>QoS</code> (boolean) the receiver must answer with a RECEIVED packet (type 4).</li>
 * <li><code>typeu</code> (int) application data type of a DATA packet (3 friend chat, 44 group chat, ...);
 * -1 for the other packet types.</li>
 * </ul>
 * Packet types, client to relay:
 * <ul>
 * <li>0 LOGIN: <code>from</code>=uid, <code>dataContent</code>=the login token (from the chat REST login,
 * <code>authed_info.token</code>). The relay checks the token, remembers the sender's address for the uid and
 * answers LOGIN_RESPONSE.</li>
 * <li>1 KEEP_ALIVE: <code>from</code>=uid; sent every {@link net.renvovan.mobileimsdk.android.ClientCoreSDK#KEEP_ALIVE_INTERVAL}
 * ms. The relay refreshes the address of the uid and answers KEEP_ALIVE_RESPONSE.</li>
 * <li>3 LOGOUT: <code>from</code>=uid. The relay forgets the uid (no answer).</li>
 * </ul>
 * Both directions:
 * <ul>
 * <li>2 DATA: <code>from</code>, <code>to</code>, <code>dataContent</code>, <code>typeu</code>, <code>fp</code>,
 * <code>QoS</code>. The relay forwards a DATA packet unchanged to the online <code>to</code>; when
 * <code>to</code> is offline it keeps the chat data for the chat REST offline-message query and itself
 * answers RECEIVED for a QoS packet. A DATA packet with <code>to</code>="0" is for the server itself
 * (typeu 5, 8, 9, 42, 44); the server answers RECEIVED for it when QoS is set.</li>
 * <li>4 RECEIVED: receipt of a QoS DATA packet: <code>from</code>=receiver, <code>to</code>=the original sender,
 * <code>dataContent</code>=the fingerprint received. The relay forwards it to <code>to</code> (or consumes it when
 * <code>to</code>="0"). A sender that gets no RECEIVED resends the same packet (same fp) every
 * {@link net.renvovan.mobileimsdk.android.ClientCoreSDK#QOS_RESEND_INTERVAL} ms, at most
 * {@link net.renvovan.mobileimsdk.android.ClientCoreSDK#QOS_MAX_RESEND} times, then reports it lost; a receiver
 * acknowledges every copy but delivers a fingerprint only once.</li>
 * </ul>
 * Relay to client (<code>from</code>="0"):
 * <ul>
 * <li>50 LOGIN_RESPONSE: <code>dataContent</code>=result code as a string, "0" = logged in, any other
 * number = refused (e.g. "1" bad token).</li>
 * <li>51 KEEP_ALIVE_RESPONSE: no payload.</li>
 * <li>52 ERROR: <code>dataContent</code>=<code>{"errorCode":int,"errorMsg":string}</code>. Code 301 means "not
 * logged in" (the relay does not know the sender): the client logs in again.</li>
 * </ul>
 */
public class Protocal
{
	public static final int T_LOGIN = 0;
	public static final int T_KEEP_ALIVE = 1;
	public static final int T_DATA = 2;
	public static final int T_LOGOUT = 3;
	public static final int T_RECEIVED = 4;
	public static final int T_LOGIN_RESPONSE = 50;
	public static final int T_KEEP_ALIVE_RESPONSE = 51;
	public static final int T_ERROR = 52;

	/** ERROR code: the relay does not know the sender (not logged in). */
	public static final int ERROR_NOT_LOGGED_IN = 301;

	private static final Gson GSON = new Gson();

	private int type;
	private String from;
	private String to;
	private String dataContent;
	private String fp;
	private boolean QoS;
	private int typeu = -1;

	/** QoS bookkeeping of the sender (not sent). */
	public transient long sentTime;
	public transient int resendCount;

	public Protocal(int type, String from, String to, String dataContent, String fp, boolean QoS, int typeu)
	{
		this.type = type;
		this.from = from;
		this.to = to;
		this.dataContent = dataContent;
		this.fp = fp;
		this.QoS = QoS;
		this.typeu = typeu;
	}

	public static String genFingerPrint()
	{
		return UUID.randomUUID().toString();
	}

	public static Protocal fromJson(String json)
	{
		return GSON.fromJson(json, Protocal.class);
	}

	public String toJson()
	{
		return GSON.toJson(this);
	}

	public int getType() { return type; }
	public String getFrom() { return from; }
	public String getTo() { return to; }
	public String getDataContent() { return dataContent; }
	public String getFp() { return fp; }
	public boolean isQoS() { return QoS; }
	public int getTypeu() { return typeu; }

	@Override
	public String toString()
	{
		return toJson();
	}
}
