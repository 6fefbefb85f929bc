/*
 * Holds what is known about one discovered DNS-SD service: its identity, host, port, TXT record,
 * raw resource-record data and app-level keys. Objects are made only through the nested Builder,
 * whose constructor demands the five identity values and whose chained setters fill in the rest.
 * build copies the builder's fields into a new instance. A second Builder constructor starts from
 * an existing instance, so a changed copy is made by copying, setting and building again. toString
 * renders the fields as text, formatting the time through one shared date formatter.
 */
package dnssd;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class ServiceInfo {

    /**
     * Shared by every instance; SimpleDateFormat keeps mutable state while formatting, so toString
     * locks on it before each use.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * The identity values are final and come from the Builder constructor, so they always match
     * what the builder was created with.
     */
    private final int flags;
    private final int ifIndex;

    private final String serviceName;
    private final String regType;
    private final String domain;
    /**
     * The remaining fields are private and assigned only in the constructor, so they keep their
     * built values even though they are not final.
     */
    private String fullName;
    private String hostName;
    private int port;

    private Map<String, String> txtRecord;

    private int rrtype;
    private int rrclass;

    private byte[] rdata;
    private int ttl;
    private String ip;

    private String uuid;

    private String deviceKey;
    private String authToken;
    private Date time;

    /**
     * Copies each builder field by reference, so the TXT map and rdata array are shared with the
     * builder, and a later change through the caller's reference shows in this object.
     */
    protected ServiceInfo(Builder builder) {
        this.flags = builder.flags;
        this.ifIndex = builder.ifIndex;
        this.serviceName = builder.serviceName;
        this.regType = builder.regType;
        this.domain = builder.domain;
        this.fullName = builder.fullName;
        this.hostName = builder.hostName;
        this.port = builder.port;
        this.txtRecord = builder.txtRecord;
        this.rrtype = builder.rrtype;
        this.rrclass = builder.rrclass;
        this.rdata = builder.rdata;
        this.ttl = builder.ttl;
        this.ip = builder.ip;
        this.uuid = builder.uuid;
        this.deviceKey = builder.deviceKey;
        this.authToken = builder.authToken;
        this.time = builder.time;
    }

    public byte[] getRdata() {
        return rdata;
    }

    public String getRegType() {
        return this.regType;
    }

    public int getRrclass() {
        return this.rrclass;
    }

    public int getRrtype() {
        return this.rrtype;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getDomain() {
        return domain;
    }

    public int getFlags() {
        return flags;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHostName() {
        return hostName;
    }

    public int getIfIndex() {
        return ifIndex;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        // deviceKey and authToken are left out of this text, while the rdata bytes are printed
        // element by element via Arrays.toString.
        final StringBuilder sb = new StringBuilder(" ZentaLiaService{");
        sb.append("flags=").append(flags);
        sb.append(", ifIndex=").append(ifIndex);
        sb.append(", serviceName='").append(serviceName).append('\'');
        sb.append(", regType='").append(regType).append('\'');
        sb.append(", domain='").append(domain).append('\'');
        sb.append(", fullName='").append(fullName).append('\'');
        sb.append(", hostName='").append(hostName).append('\'');
        sb.append(", port=").append(port);
        sb.append(", txtRecord=").append(txtRecord);
        sb.append(", rrtype=").append(rrtype);
        sb.append(", rrclass=").append(rrclass);
        sb.append(", rdata=").append(Arrays.toString(rdata));
        sb.append(", ttl=").append(ttl);
        sb.append(", ip='").append(ip).append('\'');
        sb.append(", uuid='").append(uuid).append('\'');
        final String timeText;
        // Locks the shared formatter so concurrent toString calls cannot corrupt each other's
        // output; a null time prints as the word null.
        synchronized (dateFormat) {
            timeText = time == null ? "null" : dateFormat.format(time);
        }
        sb.append(", time=").append(timeText);
        sb.append("} ");

        return sb.toString();
    }

    /** Builder for {@link ServiceInfo} */
  public static class Builder {

        /**
         * Optional fields that are never set keep Java defaults, so ints read 0 and references
         * read null in the built object.
         */
        private final int flags;
        private final int ifIndex;
        private final String serviceName;
        private final String regType;
        private final String domain;
        private String fullName;
        private String hostName;
        private int port;
        private Map<String, String> txtRecord;
        private int rrtype;
        private int rrclass;
        private byte[] rdata;
        private int ttl;
        private String ip;
        private String uuid;
        private String deviceKey;
        private String authToken;
        private Date time;

        /**
         * Takes the identity values, which no setter in this builder can change later.
         */
        public Builder(int flags, int ifIndex, String serviceName, String regType, String domain) {
            this.flags = flags;
            this.ifIndex = ifIndex;
            this.serviceName = serviceName;
            this.regType = regType;
            this.domain = domain;
        }

        public Builder setRrtype(int rrtype) {
            this.rrtype = rrtype;
            return this;
        }

        public Builder setDeviceKey(String deviceKey) {
            this.deviceKey = deviceKey;
            return this;
        }

        public Builder setTime(Date time) {
            this.time = time;
            return this;
        }

        public Builder setTtl(int ttl) {
            this.ttl = ttl;
            return this;
        }

        public Builder setTxtRecord(Map<String, String> txtRecord) {
            this.txtRecord = txtRecord;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setAuthToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        /**
         * Each call makes a new ServiceInfo from the current field values, so one builder can
         * produce several objects, and they share any map or array it holds.
         */
        public ServiceInfo build(){
            return new ServiceInfo(this);
        }

        public Builder setFullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public Builder setHostName(String hostName) {
            this.hostName = hostName;
            return this;
        }

        public Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setRdata(byte[] rdata) {
            this.rdata = rdata;
            return this;
        }

        public Builder setRrclass(int rrclass) {
            this.rrclass = rrclass;
            return this;
        }

        /**
         * Starts from every field of an existing instance, including deviceKey and authToken, so
         * callers can override a few values and build a modified copy while the original stays
         * unchanged.
         */
        public Builder(ServiceInfo service) {
            this.flags = service.flags;
            this.ifIndex = service.ifIndex;
            this.serviceName = service.serviceName;
            this.regType = service.regType;
            this.domain = service.domain;
            this.fullName = service.fullName;
            this.hostName = service.hostName;
            this.port = service.port;
            this.txtRecord = service.txtRecord;
            this.rrtype = service.rrtype;
            this.rrclass = service.rrclass;
            this.rdata = service.rdata;
            this.ttl = service.ttl;
            this.ip = service.ip;
            this.uuid = service.uuid;
            this.deviceKey = service.deviceKey;
            this.authToken = service.authToken;
            this.time = service.time;
        }
    }
}
