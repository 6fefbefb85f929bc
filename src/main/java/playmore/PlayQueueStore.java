/*
 * Persists one play-more queue per device in SharedPreferences, as JSON under the key
 * "current_queue" in a private file named from the device uuid. The public methods only delegate
 * to the nested static helper. The helper reopens the file on every call and keeps the last handle
 * in a static field.
 */
package playmore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galsaza.app.ZentaliaApplication;
import com.galsaza.model.playviewmore.PlayViewMoreParams;
import com.galsaza.utils.GsonUtils;

public class PlayQueueStore {
    private  static   PlayQueueStore  instance;

    private PlayQueueStore(){

    }



    public static PlayQueueStore getInstance(){
        if(instance==null){
            instance=new PlayQueueStore();
        }
        return  instance;
    }
    public PlayViewMoreParams loadQueue(String uuid){
        return PrefsQueueStorage.loadQueue(uuid);
    }

    public  void saveQueue(String uuid,PlayViewMoreParams queue){
         PrefsQueueStorage.saveQueue(uuid,queue);
    }


    private static class PrefsQueueStorage{
        /**
         * Shared by load and save and replaced on every call, so it holds only the file that was
         * opened last.
         */
        static  SharedPreferences prefs;
        /**
         * Returns null for an empty uuid, and an empty PlayViewMoreParams when nothing has been
         * saved yet, so callers can tell a missing device from an empty queue.
         */
        public static PlayViewMoreParams loadQueue(String uuid){
            if(TextUtils.isEmpty(uuid)){
                return null;
            }
            // For example, uuid "abc" maps to the file "abcplaymore_shared". Save builds the same
            // name, so the two must stay in step.
            String queue_name=uuid+"playmore_shared";
            prefs=ZentaliaApplication.instance.getSharedPreferences(queue_name, Context.MODE_PRIVATE);
            if(prefs==null){
                return  null;
            }
            PlayViewMoreParams data=new PlayViewMoreParams();
            String  str=prefs.getString("current_queue","");
            if(!TextUtils.isEmpty(str)){
                data= GsonUtils.Companion.getInstance().fromJson(str,PlayViewMoreParams.class);
            }
            return data;
        }

        public  static  void saveQueue(String uuid,PlayViewMoreParams params){
            if(TextUtils.isEmpty(uuid)){
                return ;
            }
            String queue_name=uuid+"playmore_shared";
            prefs=ZentaliaApplication.instance.getSharedPreferences(queue_name, Context.MODE_PRIVATE);
            if(prefs==null){
                return;
            }
            // apply updates the in-memory preferences at once and writes the file in the
            // background, so a load right after a save already sees the new JSON.
            String  data= GsonUtils.Companion.getInstance().toJson2(params);
            SharedPreferences.Editor editor=prefs.edit();
            editor.putString("current_queue",data);
            editor.apply();
        }

    }


}
