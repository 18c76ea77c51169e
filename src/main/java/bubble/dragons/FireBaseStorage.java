/*
 * Downloads a sale-configuration JSON file from Firebase Storage and turns it into a
 * SalesCMSConfiguration that the game polls for. initStorage must run first to set the root
 * reference. getJsonFromFirebaseStorage then starts an asynchronous download into a temp file, and
 * its listeners set the static flags. Callers poll getIsDownloadFinished, then call
 * getSalesCMSConfiguration, which parses the file on the first call after a successful download.
 * getIsDownloadSuccess stays false until that parse succeeds, so it is only meaningful after
 * getSalesCMSConfiguration.
 */
package bubble.dragons;

import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseStorage {
        
        private FirebaseStorage firebaseStorage;
        private StorageReference storageRootRef;
        private StorageReference storageJsons;
        private StorageReference jsonRef;
        private boolean isEnable = true;
        private String STORAGE_FOLDER_JSONS = "jsons";

        public static SalesCMSConfiguration salesConfig;
        /**
         * Volatile so that pollers see values written by the download listeners. Nothing here
         * resets them, so they keep the outcome of the latest finished download.
         */
        public static volatile boolean isDownloadFinished = false;
        public static volatile boolean isDownloadSuccess = false;
        public static File jsonFile = null;
        public static boolean isJsonParsed = false;

        public void initStorage(BubbleShooterOriginal activity) {
            firebaseStorage = FirebaseStorage.getInstance();
            storageRootRef = firebaseStorage.getReference();
        }

        public boolean isEnabled() {
            return isEnable;
        }

        public void getJsonFromFirebaseStorage(String jsonName){

            storageJsons = storageRootRef.child(STORAGE_FOLDER_JSONS);
            // The object path is jsons/<jsonName>.json under the storage root.
            jsonRef = storageJsons.child(jsonName + ".json");

            try {
                jsonFile = File.createTempFile(jsonName, ".json");
            } catch (IOException e) {
                e.printStackTrace();
            }

            jsonRef.getFile(jsonFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    isDownloadFinished = true;
                    isDownloadSuccess = true;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    isDownloadFinished = true;
                    isDownloadSuccess = false;
                }
            });

            // Runs right after the download is queued, so it normally shows the flags as they were
            // before this download completes.
            Log.d("Kim", "isDownloadFinished=" + isDownloadFinished + " isDownloadSuccess = " + isDownloadSuccess);
        }

        public static void parseCMSConfigurationFromJson(File jsonFile) {

            salesConfig = new SalesCMSConfiguration();

            StringBuilder data = new StringBuilder();
            // Each line is rejoined with a newline; a read failure leaves the text empty or
            // partial, and the parse below then fails.
            try (BufferedReader br = new BufferedReader(new FileReader(jsonFile))) {
                String singleLine;

                while ((singleLine = br.readLine()) != null) {
                    data.append(singleLine);
                    data.append('\n');
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // parsing the json file
            try {
                // A missing or mistyped key throws, leaving salesConfig partly filled and
                // isJsonParsed false, so the next getSalesCMSConfiguration call parses the file
                // again.
                JSONObject obj = new JSONObject(data.toString());
                salesConfig.setSale_id(obj.getString("sale_id"));
                salesConfig.setIs_valid(obj.getBoolean("is_valid"));
                salesConfig.setTime_zone(obj.getString("time_zone"));
                salesConfig.setStart_date(obj.getString("start_date"));
                salesConfig.setEnd_date(obj.getString("end_date"));
                salesConfig.setDuration(obj.getInt("duration"));
                salesConfig.setRepeat(obj.getBoolean("repeat"));
                salesConfig.setRepeat_type(obj.getInt("repeat_type"));
                salesConfig.setRepeat_counter(obj.getInt("repeat_counter"));
                salesConfig.setRepeat_on(obj.getInt("repeat_on"));
                salesConfig.setStore_percentage(obj.getInt("store_percentage"));

                isJsonParsed = true;

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public static boolean getIsDownloadFinished(){
            return isDownloadFinished;
        }

        public static boolean getIsDownloadSuccess(){
            // Reports false until the JSON has been parsed, even if the download itself succeeded.
            return isJsonParsed ? isDownloadSuccess : false;
        }

        public static SalesCMSConfiguration getSalesCMSConfiguration(){

            if(!isJsonParsed && isDownloadFinished && isDownloadSuccess)
                parseCMSConfigurationFromJson(jsonFile);
            return salesConfig;

        }
    }
