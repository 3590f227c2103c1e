/*
 * Serializable bean grouping boxmsg, boxword, boxtitle and an int version with two nested entries,
 * msgB1 and msgB2. Each nested entry holds three Strings, btn, evt and url, whose names end in 1
 * or 2; otherwise the two classes mirror each other. Both nested classes implement Serializable
 * too, which Java serialization needs for the outer object to serialize while they are set.
 */
package api.entity;

import java.io.Serializable;

public class UpBosMsgEntity implements Serializable{

    private String boxmsg;
    private String boxword;
    /**
     * version is an int and starts at 0, while every other field starts null.
     */
    private int version;
    private String boxtitle;

    private MsgB1Entity msgB1;
    private MsgB2Entity msgB2;

    public MsgB2Entity getMsgB2() {
        return msgB2;
    }

    public void setMsgB2(MsgB2Entity msgB2) {
        this.msgB2 = msgB2;
    }

    public MsgB1Entity getMsgB1() {
        return msgB1;
    }

    public void setMsgB1(MsgB1Entity msgB1) {
        this.msgB1 = msgB1;
    }

    public String getBoxmsg() {
        return boxmsg;
    }

    public void setBoxmsg(String boxmsg) {
        this.boxmsg = boxmsg;
    }

    public String getBoxword() {
        return boxword;
    }

    public void setBoxword(String boxword) {
        this.boxword = boxword;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getBoxtitle() {
        return boxtitle;
    }

    public void setBoxtitle(String boxtitle) {
        this.boxtitle = boxtitle;
    }

    /**
     * The nested classes are static, so they hold no reference to an outer instance and can be
     * created on their own.
     */
    public static class MsgB2Entity implements Serializable{
        private String btn2;
        private String evt2;
        private String url2;

        public String getEvt2() {
            return evt2;
        }

        public void setEvt2(String evt2) {
            this.evt2 = evt2;
        }

        public String getUrl2() {
            return url2;
        }

        public void setUrl2(String url2) {
            this.url2 = url2;
        }

        public String getBtn2() {
            return btn2;
        }

        public void setBtn2(String btn2) {
            this.btn2 = btn2;
        }
    }

    /**
     * Its fields differ from MsgB2Entity's only in their suffix.
     */
    public static class MsgB1Entity implements Serializable{
        private String btn1;
        private String evt1;
        private String url1;

        public String getEvt1() {
            return evt1;
        }

        public void setEvt1(String evt1) {
            this.evt1 = evt1;
        }

        public String getUrl1() {
            return url1;
        }

        public void setUrl1(String url1) {
            this.url1 = url1;
        }

        public String getBtn1() {
            return btn1;
        }

        public void setBtn1(String btn1) {
            this.btn1 = btn1;
        }
    }

}
