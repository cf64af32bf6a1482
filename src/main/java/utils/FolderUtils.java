/*
 * Static helpers for the video library's files: grouping videos into folder models, finding an
 * unused file name, renaming, and decrypting a Base64 text with a password. None keeps state; each
 * works only from its arguments and the file system.
 */
package utils;

import android.content.Context;

import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.FolderModel;
import com.zenlavex.allformatvideoplayer.hdmediaplayer.MyModel.VideoModel;

import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.apache.commons.io.FilenameUtils;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/** File and folder helpers for the video library. */
public class FolderUtils {

    /**
     * Groups videos by their parent folder, keeping the videos' order inside each folder. The
     * folders are ordered by name, then path, so a reload finds a folder again at the same index.
     */
    public static ArrayList<FolderModel> groupByFolder(ArrayList<VideoModel> videos) {
        // The LinkedHashMap keeps folders in first-seen order until the final sort. Each list gets
        // its videos in input order.
        LinkedHashMap<String, ArrayList<VideoModel>> byFolder = new LinkedHashMap<>();
        for (VideoModel video : videos) {
            File parent = new File(video.getStrPath()).getParentFile();
            // A path with no parent is filed under "", whose folder name is also "".
            String folderPath = parent == null ? "" : parent.getAbsolutePath();
            ArrayList<VideoModel> list = byFolder.get(folderPath);
            if (list == null) {
                list = new ArrayList<>();
                byFolder.put(folderPath, list);
            }
            list.add(video);
        }
        ArrayList<FolderModel> folders = new ArrayList<>();
        for (String folderPath : byFolder.keySet()) {
            folders.add(new FolderModel(new File(folderPath).getName(), folderPath, byFolder.get(folderPath)));
        }
        // The sort compares names case-insensitively, then exact paths. Two folders both named
        // "Movies" still get a fixed order: "/a/Movies" comes before "/b/Movies".
        Collections.sort(folders, (a, b) -> {
            int byName = a.getStrFolderName().compareToIgnoreCase(b.getStrFolderName());
            return byName != 0 ? byName : a.getStrFolderPath().compareTo(b.getStrFolderPath());
        });
        return folders;
    }

    /** The file itself when its name is free, else "name (1).ext", "name (2).ext" ... in its folder. */
    public static File freeFile(File file) {
        String name = file.getName();
        String baseName = FilenameUtils.removeExtension(name);
        // Tries suffixes from 1 upward until the name is free: "clip.mp4" with "clip.mp4" and
        // "clip (1).mp4" taken gives "clip (2).mp4". Each try is built from the original base name
        // and extension, not from the last candidate.
        for (int i = 1; file.exists(); i++) {
            file = new File(file.getParent(), baseName + " (" + i + ")" + name.substring(baseName.length()));
        }
        return file;
    }

    /** Renames a file; false when the target exists already or the rename fails. */
    public static boolean renameFile(Context context, File from, File to) {
        // The existence checks run before renameTo, so an existing target is never overwritten. A
        // missing source gives false.
        return from.exists() && !to.exists() && from.renameTo(to);
    }

    /**
     * Decrypts a Base64 text laid out as salt (16 bytes), IV (16 bytes) and AES/CBC/PKCS5Padding cipher
     * text, with a 256-bit AES key derived from the password by PBKDF2WithHmacSHA256 (10000 rounds).
     */
    public static String decrypt(String cipherText, String key) throws InvalidKeySpecException,
            NoSuchAlgorithmException, BadPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, NoSuchPaddingException, IllegalBlockSizeException {
        byte[] data = Base64.decode(cipherText, Base64.DEFAULT);
        // The first 32 bytes are salt and IV, and at least one byte of cipher text must follow.
        // Shorter input is rejected before any key derivation.
        if (data.length <= 32) {
            throw new IllegalBlockSizeException("Cipher text too short");
        }
        byte[] salt = Arrays.copyOfRange(data, 0, 16);
        byte[] iv = Arrays.copyOfRange(data, 16, 32);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        // The derived key is 256 bits, so AES runs with a 256-bit key. The same password and salt
        // always derive the same key.
        byte[] keyBytes = factory.generateSecret(new PBEKeySpec(key.toCharArray(), salt, 10000, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        // The cipher text runs from offset 32 to the end. A wrong password or damaged data usually
        // fails here with BadPaddingException.
        return new String(cipher.doFinal(data, 32, data.length - 32), StandardCharsets.UTF_8);
    }
}
