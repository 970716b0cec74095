/*
 * Gson-mapped reply holding a status code and a banned time. Value equality covers both fields, so
 * two replies with the same numbers compare equal and hash alike.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SetStatusResponse {
    /**
     * Expose only matters when the Gson instance excludes fields without it; SerializedName sets
     * the JSON key.
     */
    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("banned_time")
    private long bannedTime;

    public final long getBannedTime() {
        return this.bannedTime;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof SetStatusResponse)) {
            return false;
        }
        SetStatusResponse other = (SetStatusResponse) that;
        return (this.status == other.status) && (this.bannedTime == other.bannedTime);
    }

    @Override
    public int hashCode() {
        // For example, status 1 with bannedTime 0 hashes to 1 * 31 + 0 = 31.
        return Integer.hashCode(this.status) * 31 + Long.hashCode(this.bannedTime);
    }

    @Override
    public String toString() {
        return "SetStatusResponse(status=" + this.status + ", bannedTime=" + this.bannedTime + ')';
    }
}
