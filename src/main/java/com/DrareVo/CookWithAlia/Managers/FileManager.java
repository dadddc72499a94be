/*
 * Saves any serializable object to an app-private file and reads it back, using Java object
 * serialization over the Context file API. Both methods catch every exception and report failure
 * only through their return value: null for a read, false for a write.
 */
package com.DrareVo.CookWithAlia.Managers;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileManager {
    public Object readObjectFromFile(Context usedContext, String fileName) {
        Object objectRead;
        
        try
        {
            // The finally block closes the file stream even when building the ObjectInputStream or
            // reading the object throws; a missing file or an incompatible class also ends as
            // null.
            FileInputStream fis = usedContext.openFileInput(fileName);
            try {
                ObjectInputStream is = new ObjectInputStream(fis);
                objectRead = is.readObject();
                is.close();
            } finally {
                fis.close();
            }
        }
        catch(Exception e)
        {
            objectRead = null;
        }
        
        return objectRead;
    }
    
    public boolean writeFileWithObject(Context usedContext, String fileName, Object obj, int permissionType)
    {
        boolean actionStatus = false;
        
        try {
            FileOutputStream fos;
            
            // permissionType is passed straight through as the openFileOutput mode.
            fos = usedContext.openFileOutput(fileName, permissionType);
            try {
                ObjectOutputStream os = new ObjectOutputStream(fos);
                os.writeObject(obj);
                os.close();
            } finally {
                fos.close();
            }
            
            // Reached only when the write and both closes succeeded.
            actionStatus = true;
        } catch (Exception e) {
            actionStatus = false;
        }
        return actionStatus;
    }
}
