/*
 * Updates an Adler-32 checksum over len bytes of b from off, continuing from a previous checksum
 * whose low 16 bits hold s1 and high 16 bits hold s2.
 */
package com.lanmera.util.zip;

/**
 * Computes Adler32 checksum for a byte sequence.
 */
final class Adler32 {

    /**
     * Largest prime below 65536; both sums are reduced modulo it.
     */
    private static final int BASE = 65521;
    
    /**
     * Bytes summed between reductions; 5552 is the most that keeps the sums within 32 unsigned
     * bits.
     */
    private static final int NMAX = 5552;

    long adler32(long checksum, byte[] b, int off, int len) {
        // A null array yields 1, the Adler-32 starting value, whatever checksum was passed.
        if (b == null) {
            return 1;
        }
        long s1 = checksum & 0xffff;
        long s2 = (checksum >> 16) & 0xffff;

        int n;
        while (len > 0) {
            n = (len < NMAX) ? len : NMAX;
            len -= n;
            // Sixteen bytes are added per pass, with s2 gaining the running s1 after every byte.
            for (; n >= 16; n -= 16) {
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
                s1 += (b[off++] & 0xff);
                s2 += s1;
            }
            if (n != 0) {
                do {
                    s1 += (b[off++] & 0xff);
                    s2 += s1;
                } while (--n != 0);
            }
            s1 %= BASE;
            s2 %= BASE;
        }
        // For one byte 0x61 from checksum 1: s1 = 1 + 97 = 98, s2 = 98, giving 0x00620062.
        return (s2 << 16) | s1;
    }
}
