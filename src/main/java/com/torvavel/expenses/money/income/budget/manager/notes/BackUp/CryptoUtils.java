/*
 * Encrypts or decrypts a whole file in one pass. encrypt and decrypt differ only in the cipher
 * mode they pass to doCrypto. doCrypto reads the input fully into memory, runs a single doFinal
 * and writes the result over the output file.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.BackUp;

import android.media.MediaCodec;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the backup file with AES under the 16-character key the callers pass.
 * Any failure is raised as MediaCodec.CryptoException. UploadService and BackupReceiver catch it;
 * in DriveServiceHelper.downloadfile it fails the returned Task.
 */
public class CryptoUtils {

    private static final String ALGORITHM = "AES";

    public static void encrypt(String key, File inputFile, File outputFile) throws MediaCodec.CryptoException {
        doCrypto(Cipher.ENCRYPT_MODE, key, inputFile, outputFile);
    }

    public static void decrypt(String key, File inputFile, File outputFile) throws MediaCodec.CryptoException {
        doCrypto(Cipher.DECRYPT_MODE, key, inputFile, outputFile);
    }

    private static void doCrypto(int cipherMode, String key, File inputFile, File outputFile) throws MediaCodec.CryptoException {
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // AES accepts only 16, 24 or 32 key bytes; any other length makes init throw, which is
            // wrapped below.
            cipher.init(cipherMode, new SecretKeySpec(key.getBytes(), ALGORITHM));

            // The size comes from the file's length cast to int, and the whole file is held in
            // memory.
            byte[] inputBytes = new byte[(int) inputFile.length()];
            DataInputStream inputStream = new DataInputStream(new FileInputStream(inputFile));
            try {
                // readFully throws EOFException if the file holds fewer bytes than its length
                // reported.
                inputStream.readFully(inputBytes);
            } finally {
                inputStream.close();
            }
            byte[] outputBytes = cipher.doFinal(inputBytes);

            // The output is opened only after doFinal succeeds, so a failed run leaves an existing
            // output file unchanged.
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            try {
                outputStream.write(outputBytes);
            } finally {
                outputStream.close();
            }
        } catch (GeneralSecurityException | IOException ex) {
            // The code is always 0; the cause's message is kept but not the cause itself.
            throw new MediaCodec.CryptoException(0, "Error encrypting/decrypting file: " + ex.getMessage());
        }
    }
}
