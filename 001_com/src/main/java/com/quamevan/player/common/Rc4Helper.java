/*
 * Implements the RC4 stream cipher over byte arrays. The constructor runs the key schedule once
 * and keeps the resulting permutation; every encrypt call works on a copy of it, so each call
 * restarts the same keystream.
 */
package com.quamevan.player.common;

/**
 *
 * 描述：RC4简单加解密算法
 * Cipher Cryptography RC4
 */
public class Rc4Helper
{
     private final byte[] S = new byte[256];
     /**
      * The key repeated to fill 256 bytes: a 3-byte key gives k0, k1, k2, k0 and so on.
      */
     private final byte[] T = new byte[256];
     private final int keylen;

     /**
     * 描述：构造，需要提供一个key
     * @param key 加密、解密用的key
     */
     public Rc4Helper(byte[] key) {
         // Key length must be from 1 to 256 bytes; a null key throws NullPointerException at the
         // length read.
         if (key.length < 1 || key.length > 256) {
             throw new IllegalArgumentException(
                 "key must be between 1 and 256 bytes");
         }
         else {
             keylen = key.length;
             for (int i = 0; i < 256; i++)
             {
                 S[i] = (byte) i;
                 T[i] = key[i % keylen];
             }
             int j = 0;
             for (int i = 0; i < 256; i++)
             {
                 // Bytes are signed, but masking the sum with 0xFF gives the same index as
                 // unsigned addition modulo 256.
                 j = (j + S[i] + T[i]) & 0xFF;
                 byte tmp = S[i];
                 S[i] = S[j];
                 S[j] = tmp;
             }
         }
     }
    
     /**
     * 描述：加密
     * @param data 需要加密的byte数组
     * @return 返回加密后的数组
     */
     public byte[] encrypt(byte[] data) {
         byte[] cipher = new byte[data.length];
         // Cloning keeps the stored permutation intact, so calls don't affect each other.
         byte[] S = this.S.clone();
         int i = 0, j = 0, t = 0;
         for (int m = 0; m < data.length; m++)
         {
             i++;
             i &= 0xff; // = i % 256
             j = (j + S[i]) & 0xff; // = j % 256
             
             byte tmp = S[i];
             S[i] = S[j];
             S[j] = tmp;
             
             t = (S[i] + (S[j])) & 0xff; // = (S[i] + S[j]) % 256
             cipher[m] = (byte) (S[t] ^ data[m]);
         }
         return cipher;
     }
    
     /**
     * 描述：解密
     * @param data 需要解密的byte数组
     * @return 返回解密后的数组
     */
     public byte[] decrypt(byte[] data) {
         // XOR with the same keystream undoes itself, so decrypting is encrypting again.
         return this.encrypt(data);
     }
	
}
