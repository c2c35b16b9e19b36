/*
 * Keeps one SQLite connection to stat1.db in static fields that every instance shares. The
 * constructor builds the helper, open must run before updateState or getStatConect, and close
 * releases the handle.
 */
package com.elnorix.arnaud.aptuteur;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class statconectGBDD {


    private static final int vbd=1;
    private static final String nombd="stat1.db";
    private static final String tbstat="tbstat";
    private static final String ref = "ref";
    private static final String stat = "stat";

    private static SQLiteDatabase bdd;

    private static BDDstatconect bdl;

    public statconectGBDD(Context context)
    {

        bdl = new BDDstatconect(context, nombd, null, vbd);
    }

    public static void  open ()
    {

        bdd = bdl.getWritableDatabase();

    }

    public static void  close ()

    {
        bdd.close();
    }


    public static int updateState (statconect log)
    {

        String nid = "1";

        ContentValues values = new ContentValues();

        values.put(stat,statconect.getStat());


        // Changes only the row whose ref is "1" and returns how many rows changed, which is zero
        // if that row is absent.
        return bdd.update (tbstat, values, ref + "=\""+nid+"\"",null);


    }

    public static statconect getStatConect ()

    {
        // With no selection every row is returned, and cursortolog keeps only the first.
        Cursor c = bdd.query (tbstat, new String[] {ref, stat}, null,null,null,null,null);

        return cursortolog(c);

    }

    private static statconect  cursortolog (Cursor c)

    {

        // An empty table gives null, and the cursor is closed on both paths.
        if (c.getCount() == 0)
        {
            c.close();
            return null;
        }
        else
        {
            c.moveToFirst();
            statconect log = new statconect();
            statconect.setRef(c.getString(0));

            // Indexes 0 and 1 follow the ref, stat order of the projection in getStatConect.
            statconect.setStat(c.getInt(1));
            c.close();

            return log;


        }



    }


}
