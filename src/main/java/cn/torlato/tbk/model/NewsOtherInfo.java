/*
 * Holds a time and two strings named new_current and history_current as public fields, with
 * matching getters and setters and a constructor that sets all three.
 */
package cn.torlato.tbk.model;

public class NewsOtherInfo {
   public long time;
   public String new_current;
   public String history_current;

    public void setTime(long time) {
        this.time = time;
    }

    public void setNew_current(String new_current) {
        this.new_current = new_current;
    }

    public void setHistory_current(String history_current) {
        this.history_current = history_current;
    }

    public long getTime() {
        return time;
    }

    public String getNew_current() {
        return new_current;
    }

    public String getHistory_current() {
        return history_current;
    }

    /**
     * time arrives as an int and is widened to long, so values set here stay within int range,
     * while setTime accepts any long.
     */
    public NewsOtherInfo(int time, String new_current, String history_current) {
        this.time = time;
        this.new_current = new_current;
        this.history_current = history_current;
    }
}
