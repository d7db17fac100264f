/*
 * Declares the app's single Room database, listing the eight entity tables and the DAO accessors
 * through which the rest of the code reaches them. getInstance builds the database once with the
 * application context. In the same locked step, it marks the database as created if the file is
 * already on disk. On a fresh install, the onCreate callback sets the mark instead, from the disk
 * IO executor, when Room first creates the file. Observers read the mark through
 * getDatabaseCreated, which only ever receives true.
 */
package com.telnevik.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.telnevik.app.AppExecutors;
import com.telnevik.dao.CatDao;
import com.telnevik.dao.GermanCatDao;
import com.telnevik.dao.GermanSentencesDao;
import com.telnevik.dao.LevelDao;
import com.telnevik.dao.PostDao;
import com.telnevik.dao.Question2Dao;
import com.telnevik.dao.QuestionDao;
import com.telnevik.dao.SentenceDao;
import com.telnevik.db_entities.CatEntity;
import com.telnevik.db_entities.LevelEntity;
import com.telnevik.db_entities.PostEntity;
import com.telnevik.db_entities.QuestionEntity;
import com.telnevik.db_entities.SentenceEntity;
import com.telnevik.modle.GermanCat;
import com.telnevik.modle.GermanSentences;
import com.telnevik.modle.questions2;

/**
 * The schema is version 1 with no schema export. DateConverter applies to every entity and DAO in
 * this database.
 */
@Database(entities = {LevelEntity.class, CatEntity.class, PostEntity.class ,QuestionEntity.class,SentenceEntity.class, GermanCat.class, questions2.class, GermanSentences.class}, version = 1, exportSchema = false)
@TypeConverters(DateConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    @VisibleForTesting
    public static final String DATABASE_NAME = "telnevik-db";

    // Process-wide singleton, assigned only inside getInstance under the class lock.
    private static AppDatabase sInstance;

    public abstract LevelDao levelsDao();
    public abstract CatDao catDao();

    public abstract PostDao postDao();

    public abstract QuestionDao questionDao();
    public abstract Question2Dao question2Dao();
    public abstract SentenceDao sentenceDao();
    public abstract GermanCatDao germanCatDao();
    public abstract GermanSentencesDao germanSentencesDao();
    // Holds no value until setDatabaseCreated posts true. postValue allows setting it from the IO
    // thread, and observers are notified on the main thread.
    private final MutableLiveData<Boolean> mIsDatabaseCreated = new MutableLiveData<>();


    private static AppDatabase buildDatabase(final Context appContext, final AppExecutors executors) {
        // build() does not open the file. The onCreate callback below runs only when Room first
        // opens the database and has to create it.
        return Room.databaseBuilder(appContext, AppDatabase.class, DATABASE_NAME)
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        executors.diskIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Runs later on the IO executor. It fetches the stored singleton
                                // because the static callback has no reference to the instance.
                                AppDatabase database = AppDatabase.getInstance(appContext, executors);
                                // notify that the database was created and it's ready to be used
                                database.setDatabaseCreated();
                            }
                        });
                    }
                }).build();
    }


    // Double-checked lock: the outer null test skips locking after the first call, and the inner
    // test stops two threads that both saw null from building twice. The application context is
    // kept instead of the caller's, so an Activity passed in is not held by the singleton.
    public static AppDatabase getInstance(final Context context, final AppExecutors executors) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    sInstance = buildDatabase(context.getApplicationContext(), executors);
                    sInstance.updateDatabaseCreated(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private void setDatabaseCreated(){
        mIsDatabaseCreated.postValue(true);
    }

    private void updateDatabaseCreated(final Context context){
        // An existing file means the database was created in an earlier run, so onCreate will not
        // fire again and the mark must be set here.
        if (context.getDatabasePath(DATABASE_NAME).exists()){
            setDatabaseCreated();
        }
    }

    LiveData<Boolean> getDatabaseCreated() {
        return mIsDatabaseCreated;
    }

}
