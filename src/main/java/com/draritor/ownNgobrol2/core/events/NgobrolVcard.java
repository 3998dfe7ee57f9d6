/*
 * Wraps Smack's `VCardManager` for one connection. All state is static, so every instance shares
 * it. The constructor loads the user's own vCard into a shared cached field. The setters change
 * only that cached copy until `saveVcardToServer()` sends it. The lookup `getvCard(String)`
 * replaces the same cached field with another user's card. After any lookup, the setters and the
 * no-argument save work on that card instead. The per-user getters all go through that lookup and
 * read from its result.
 */
package com.draritor.ownNgobrol2.core.events;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;

public class NgobrolVcard {


    //= = = variable for getting user information = = =
    private static XMPPTCPConnection connection;
    private static VCardManager vCardManager;
    private static VCard vCard;
    private static NgobrolVcard instance;

    //constructor
    public NgobrolVcard(XMPPTCPConnection con){
        // The instance is registered before the load, so `getInstance` returns this object even if
        // loading fails.
        setInstance(this);

        connection = con;
        vCardManager = VCardManager.getInstanceFor(connection);

        // If the load fails, the trace is printed and the cached card keeps its previous value,
        // which is null on first construction.
        try{
            vCard = vCardManager.loadVCard();
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the first instance exists, the connection passed in is ignored.
     */
    public static NgobrolVcard getInstance(XMPPTCPConnection con){
        if(instance == null){
            instance = new NgobrolVcard(con);
        }
        return instance;
    }

    public void setInstance(NgobrolVcard ins){
        instance = ins;
    }


    /**
     * These setters require a loaded card and change only the local copy, not the server.
     */
    public void setNickname(String nickname){
        vCard.setNickName(nickname);
    }

    public void setPhone(String nomorHp){
        // The number is stored as a home phone under the `mobile` label, which is the label
        // `getPhone` reads back.
        vCard.setPhoneHome("mobile", nomorHp);
    }

    public void setEmail(String email){
        vCard.setEmailHome(email);
    }


    /**
     * Reads the whole file into memory and attaches it as the avatar. The stream is closed
     * automatically, and an I/O error leaves the avatar unchanged.
     */
    public void setAvatar(String fileName, String mimeType){
        try (InputStream inputStream = new FileInputStream(fileName)) {
            byte[] fotoByte = convertStreamToByte(inputStream);
            vCard.setAvatar(fotoByte, mimeType);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Saves the given card instead of the cached one, and a null card is ignored.
     */
    public void saveVcardToServer(VCard vcard){
        if (vcard != null){
            try {
                vCardManager.saveVCard(vcard);
            } catch (SmackException.NoResponseException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            } catch (XMPPException.XMPPErrorException e) {
                e.printStackTrace();
            }
        }
    }
    public void saveVcardToServer(){
        if (vCard != null){
            try {
                vCardManager.saveVCard(vCard);
            } catch (SmackException.NoResponseException e) {
                e.printStackTrace();
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            } catch (XMPPException.XMPPErrorException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies in 16 KiB chunks until `read` returns -1. On an I/O error it returns whatever bytes
     * were read up to that point.
     */
    private byte[] convertStreamToByte(InputStream in){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[16*1024];
        int len;

        try{

            while((len = in.read(buff,0,buff.length)) != -1){
                out.write(buff,0,len);
            }
            out.flush();

        }catch (IOException e){
            e.printStackTrace();
        }

        return out.toByteArray();

    }

    public static VCard getvCard(String fullJId){
        // Clearing the cache first means a failed load returns null and leaves the cache null.
        vCard = null;
        try {
            vCard = vCardManager.loadVCard(fullJId);
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        }
        return vCard;
    }

    /**
     * Returns whatever card was loaded last, whether the user's own or another user's.
     */
    public static VCard getvCard(){
        return vCard;
    }

    public String getAvatarHash(String userId){
        return getvCard(userId).getAvatarHash();
    }

    public byte[] getAvatar(String userId){
        return getvCard(userId).getAvatar();
    }

    public String getNickName(String userId){

        return getvCard(userId).getNickName();
    }

    public String getPhone(String userId){
        return getvCard(userId).getPhoneHome("mobile");
    }

    /***
     * get avatar and save it to the "ngobrol" folder on external storage
     * @param fullJid
     * @return true if success
     */
    public boolean getAndSaveAvatar(String fullJid){
        boolean result = true;
        File rootFolder = new File(Environment.getExternalStorageDirectory()+"/ngobrol");

        //apabila folder tidak ada maka kita akan buat folder baru
        if(!rootFolder.exists()){

            rootFolder.mkdirs();
        }
        File fullPathFile = new File(rootFolder, fullJid+".jpg");
        byte[] avatarByte = getAvatar(fullJid);
        // Returns false without creating a file when the card has no avatar bytes.
        if (avatarByte == null) {
            return false;
        }

        try{

            try (FileOutputStream fos = new FileOutputStream(fullPathFile)) {
                fos.write(avatarByte);
            }
            result = true;

        }catch (IOException e){
            e.printStackTrace();
            result = false;
        }

        return result;
    }
}
