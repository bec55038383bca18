/*
 * A key plus a nullable version, with value equality over both fields. The boolean constructor
 * stores true as 1 and false as 0. equals and hashCode dereference key, so both require it to be
 * non-null.
 */
package com.app.core;

public class RuleSource {
    public String key;
    public Long version;

    public RuleSource(String key, boolean version) {
        this(key, version ? 1L : 0L);
    }

    public RuleSource(String key, long version) {
        this.key = key;
        this.version = version;
    }
@Override
public boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof RuleSource)) return false;
    RuleSource other = (RuleSource) obj;
    return this.key.equals(other.key)
            && (this.version != null ? this.version.equals(other.version) : other.version == null);
}

@Override
public int hashCode() {
    int result = this.key.hashCode();
    // A null version hashes as 0, consistent with equals treating two null versions as equal.
    result = 31 * result + (this.version != null ? this.version.hashCode() : 0);
    return result;
}
}
