/*
 * Tests CryptoUtils' file encryption with a JSON body shaped like the backup, including non-ASCII
 * text. The plain file is encrypted, then decrypted into a third file that must match byte for
 * byte. A wrong key, a truncated encrypted file and a missing input file must each raise
 * MediaCodec.CryptoException. All files sit in the application's cache directory and are
 * overwritten step by step.
 */
package com.torvavel.expenses.money.income.budget.manager.notes.BackUp;

import android.media.MediaCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

/** The backup file's encryption: what UploadService encrypts, DriveServiceHelper.downloadfile decrypts. */
@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    /**
     * The round trip only matches when encrypt and decrypt are given the same key.
     */
    private static final String KEY = "CHANGE_ME_16_KEY";

    @Test
    public void backupJsonRoundTripsAndBadKeyOrFileFailsWithCryptoException() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File plain = new File(dir, "DailyExpense.txt"), enc = new File(dir, "EncrDailyExpense.txt"), dec = new File(dir, "decrptDailyExpense.txt");
        byte[] json = "{\"InExTable\":[{\"Id\":1,\"Income\":12.5,\"Category\":\"Café\",\"Description\":\"₹ rent\"}],\"CatTable\":[],\"OperationTable\":[]}"
                .getBytes(StandardCharsets.UTF_8);
        Files.write(plain.toPath(), json);

        CryptoUtils.encrypt(KEY, plain, enc);
        // The encrypted bytes must differ from the plain JSON, so encrypt did more than copy the
        // file.
        assertFalse(Arrays.equals(json, Files.readAllBytes(enc.toPath())));
        CryptoUtils.decrypt(KEY, enc, dec);
        // Comparing as UTF-8 text makes the café and rupee characters count, so the multi-byte
        // sequences must come back intact.
        assertEquals(new String(json, StandardCharsets.UTF_8), new String(Files.readAllBytes(dec.toPath()), StandardCharsets.UTF_8));

        // downloadfile's task fails on these, so DownloadService reports "Backup Download Failed."
        assertThrows(MediaCodec.CryptoException.class, () -> CryptoUtils.decrypt("WRONG_KEY_16_KEY", enc, dec));
        byte[] encrypted = Files.readAllBytes(enc.toPath());
        // Cutting off the last five bytes leaves damaged ciphertext, which decrypt must reject.
        Files.write(enc.toPath(), Arrays.copyOf(encrypted, encrypted.length - 5));
        assertThrows(MediaCodec.CryptoException.class, () -> CryptoUtils.decrypt(KEY, enc, dec));
        // A missing input file is reported with the same exception type as a bad key, so callers
        // need only one failure path.
        assertThrows(MediaCodec.CryptoException.class, () -> CryptoUtils.encrypt(KEY, new File(dir, "missing.txt"), enc));
    }
}
