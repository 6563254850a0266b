// Stand-in for the MM app-store SDK's Base64 (not available here): delegates to android.util.Base64.
package ccit.security.bssp.base;

public class Base64
{
	public static byte[] encode(byte[] data)
	{
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}
	
	public static byte[] decode(byte[] data)
	{
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
