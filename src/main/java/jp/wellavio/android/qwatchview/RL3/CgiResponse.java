/*
 * Holds the values parsed from CGI replies as public, mutable fields. The fields are grouped into
 * inner classes: one for device info, one for port connection info, and one for a pincode result.
 */
package jp.wellavio.android.qwatchview.RL3;

public class CgiResponse {
  public int ci_result;

  public diRes di = new diRes();
  /**
   * Non-static inner class, so each instance is tied to an enclosing CgiResponse. Every array is
   * preallocated with 14 slots that start out null.
   */
  public class diRes {
    public int devcount;
    public String devmethod[] = new String[14];
    public String devname[] = new String[14];
  }

  public ccRes cc = new ccRes();
  public class ccRes {
    public int result;
    public int portcount;
    public String ip[] = new String[14];
    public String mac[] = new String[14];
    public String port[] = new String[14];
    public String method[] = new String[14];
    public String devmethod[] = new String[14];
    public String devname[] = new String[14];
  }

  public rnRes rn = new rnRes();
  public class rnRes {
    public int result;
    public String pincode;
  }

  public class gpRes {
    public int result;
    public String pincode;
  }
}
