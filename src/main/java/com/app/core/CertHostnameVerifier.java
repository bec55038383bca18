/*
 * Checks a TLS peer's leaf certificate against the host being connected to. Hosts that look like
 * IP literals are compared case-insensitively with the certificate's IP subject alternative names.
 * Other hosts are lowercased and matched against its DNS names, where a leading "*." covers
 * exactly one label. The subject common name is consulted only when no DNS names are found.
 */
package com.app.core;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();
    private static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private CertHostnameVerifier() {
    }

    /**
     * Each entry is a list whose first element is the Integer name type and whose second is the
     * value, and only non-null values of the requested type are kept. A parsing failure yields an
     * empty list, which for DNS matching leads to the common-name fallback.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2) {
                    Integer nameType = (Integer) list.get(0);
                    if (nameType != null && nameType.intValue() == type) {
                        String name = (String) list.get(1);
                        if (name != null) {
                            arrayList.add(name);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    static boolean isIpAddress(String host) {
        return IP_ADDRESS_PATTERN.matcher(host).matches();
    }

    private boolean matchDnsName(String hostname, String pattern) {
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..") || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }
        // Appending a trailing dot to both sides makes "example.com" and "example.com." compare
        // equal.
        if (!hostname.endsWith(".")) {
            hostname = hostname + ".";
        }
        if (!pattern.endsWith(".")) {
            pattern = pattern + ".";
        }
        pattern = pattern.toLowerCase(Locale.US);
        if (!pattern.contains("*")) {
            return hostname.equals(pattern);
        }
        // A wildcard is honored only as a leading "*." with no second '*' (character 42), and only
        // when the host is at least as long as the pattern.
        if (!(pattern.startsWith("*.") && pattern.indexOf(42, 1) == -1 && hostname.length() >= pattern.length())) {
            return false;
        }
        if ("*.".equals(pattern)) {
            return false;
        }
        String suffix = pattern.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        int prefixLength = hostname.length() - suffix.length();
        return prefixLength <= 0 || hostname.lastIndexOf(46, prefixLength - 1) == -1;
    }

    private boolean matchIpSan(String ipAddress, X509Certificate certificate) {
        List subjectAltNames = getSubjectAltNames(certificate, 7);
        int size = subjectAltNames.size();
        for (int i = 0; i < size; i++) {
            if (ipAddress.equalsIgnoreCase((String) subjectAltNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean matchDnsSan(String hostname, X509Certificate certificate) {
        // The hostname is lowercased here because matchDnsName lowercases only the pattern.
        hostname = hostname.toLowerCase(Locale.US);
        List subjectAltNames = getSubjectAltNames(certificate, 2);
        int size = subjectAltNames.size();
        int i = 0;
        int sawDnsName = 0;
        while (i < size) {
            sawDnsName = 1;
            if (matchDnsName(hostname, (String) subjectAltNames.get(i))) {
                return true;
            }
            i++;
        }
        // Fall back to the subject's common name only when no DNS names are present
        if (sawDnsName == 0) {
            return matchDnsName(hostname, new X500NameParser(certificate.getSubjectX500Principal()).getAttribute("cn"));
        }
        return false;
    }

    public boolean matchCertificate(String host, X509Certificate certificate) {
        if (isIpAddress(host)) {
            return matchIpSan(host, certificate);
        }
        return matchDnsSan(host, certificate);
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Only the first peer certificate, the leaf, is checked. SSLPeerUnverifiedException is
            // an SSLException, so an unverified peer yields false.
            return matchCertificate(host, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }
}
