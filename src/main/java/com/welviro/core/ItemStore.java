/*
 * Persists player progress in a single SQLite row through DbHelper and keeps a working copy in
 * fields. The constructor opens the database, and load() either reads the row into the fields or
 * inserts a default row when the table is empty. On a read, the text column is parsed into the
 * per-slot arrays. Getters and setters change memory only; nothing reaches disk until save()
 * rewrites row 1, re-serializing the arrays and setting isold to 1. A static instance is built
 * when the class loads, using ERActivity.instance as the database context at that moment.
 */
package com.welviro.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.erTool.graphics.draw.TextUtil;
import com.welviro.tgss.ERActivity;

public class ItemStore 
{
    private final String DB_NAME = "tgssmhtgsj.db";
    private final int DB_VERSION = 1;
    private final String TABLE_NAME = "tgssmhtgsj";
    private final String COLUMN_ID = "_id";
    private final String COLUMN_LAYER = "layer";
    private final String COLUMN_LAYERS = "layers";
    private final String COLUMN_MONEY = "money";
    private final String COLUMN_SCORE = "score";
    private final String COLUMN_GMODE = "gmode";
    private final String COLUMN_ISOLD = "isold";
    private final String COLUMN_OTHER = "other";
    
    private int layer=0;
    private int layers=0;
    private int money=0;
    
    private int gmode=0;
    
    private int isold=0;
    
    private int score=0;

    private String data="";
    
    /**
     * Index 0 starts at 1 and the others at 0; unlock() sets an entry to 1.
     */
    private int[] levelFlags={1,0,0};
    
    private int[] unlockedLevels=new int[2];
    
    /**
     * The first index picks one of two rows and the second one of 40 slots; parse() can replace a
     * row with one of a different length.
     */
    private int[][] bestScores={new int[40],new int[40]};
    
    private int[][] stars={new int[40],new int[40]};
    
    private int[][] levelCoins = { new int[40], new int[40] };
    
    private int[] itemCounts=new int[4];
    
    private SQLiteDatabase database;
    private DbHelper dbHelper;
    
    /**
     * The constructor reassigns instance, so building another ItemStore opens the database again
     * and replaces the shared object.
     */
    public static ItemStore instance = new ItemStore();
    
    public ItemStore() {
        instance = this;
        open();
    }
    
    public int getLayer(){
        return layer;
    }
    
    public int getLevelFlag(int index){
        return levelFlags[index];
    }
    
    public void unlock(int index){
        levelFlags[index]=1;
    }
    
    public void setUnlockedLevel(int index, int value){
        unlockedLevels[index]=value;
    }
    
    /**
     * i picks the row (0 or 1 by default) and j the slot (0 to 39); other values throw
     * ArrayIndexOutOfBoundsException. Like every setter here, this changes memory only until
     * save().
     */
    public void setBestScore(int i,int j, int value){
        bestScores[i][j]=value;
    }
    
    public int getMoney(){
        return money;
    }
    
    public int getUnlockedLevel(int index){
        return unlockedLevels[index];
    }
    
    public int getBestScore(int i, int j){
        return bestScores[i][j];
    }

    public void setStars(int i,int j, int value){
        stars[i][j] = value;
    }
    
    public int getEndlessBest(){
        return score;
    }
    
    public int getItemCount(int index){
        return itemCounts[index];
    }
    
    public int getStars(int i, int j){
        return stars[i][j];
    }
    
    public void setLevelCoins(int i,int j, int value){
    	levelCoins[i][j] = value;
    }
    
    public int getLevelCoins(int i, int j){
        return levelCoins[i][j];
    }
    
    public void setEndlessBest(int s){
        score=s;
    }
    
    /**
     * Updates only the row whose _id is 1. That is the id SQLite gives the first row inserted into
     * an empty table through INTEGER PRIMARY KEY; if no such row exists, nothing is written.
     */
    public void save(){
        database.update(TABLE_NAME, buildValues(false), "_id = 1", null);
    }
    
    public void setGmode(int m){
        gmode=m;
    }
    
    public void setItemCount(int index, int value){
        itemCounts[index]=value;
    }
    
    public int getGmode(){
        return gmode;
    }
    
    /**
     * Four values, stored as the last serialized section.
     */
    private int[] timers = new int[4];
    
    /**
     * Reads the '|'-separated sections written by serialize() back into the arrays.
     */
    private void parse(String data){
    	// Blank data keeps the defaults. Section order must match serialize(): unlockedLevels at 0,
    	// bestScores rows at 1-2, stars at 3-4, levelCoins at 5-6, itemCounts at 7, levelFlags at 8,
    	// timers at 9.
    	// Fewer sections throw ArrayIndexOutOfBoundsException, and each array takes the parsed
    	// length rather than its default one.
    	if(!data.trim().equals("")){
    		String[] sections=TextUtil.split(data, "|");
	    	unlockedLevels=TextUtil.toIntArray(sections[0], ",");
	    	// Section offsets come from the current array lengths, so adding a row to any array
	    	// shifts every later section, and earlier saved strings would be read out of place.
	    	for(int i=0;i<bestScores.length;i++){
	    		bestScores[i]=TextUtil.toIntArray(sections[i+1], ",");
	    	}
	    	for(int i=0;i<stars.length;i++){
	    		stars[i]=TextUtil.toIntArray(sections[i+1+bestScores.length], ",");
	    	}
	    	for(int i=0;i<levelCoins.length;i++){
	    		levelCoins[i]=TextUtil.toIntArray(sections[i+1+bestScores.length+stars.length], ",");
	    	}
	    	itemCounts=TextUtil.toIntArray(sections[1+bestScores.length+stars.length+levelCoins.length], ",");
	    	levelFlags=TextUtil.toIntArray(sections[1+bestScores.length+stars.length+levelCoins.length+1], ",");
	    	timers=TextUtil.toIntArray(sections[1+bestScores.length+stars.length+levelCoins.length+1+1], ",");
    	}
    }
    
    /**
     * Packs the arrays into data as '|'-separated sections of comma-separated values;
     * when clear is set the arrays are reset first.
     */
    private void serialize(boolean clear){
    	// Every section, the last included, ends with '|'; default unlockedLevels give "0,0|".
    	data="";
    	// clear restores the same defaults as the field initializers.
    	if(clear){
    		unlockedLevels=new int[2];
        	bestScores=new int[][]{new int[40],new int[40]};
        	stars=new int[][]{new int[40],new int[40]};
        	levelCoins=new int[][]{new int[40],new int[40]};
        	itemCounts=new int[4];
        	levelFlags=new int[]{1,0,0};
        	timers=new int[4];
    	}
    	data+=TextUtil.join(unlockedLevels, ",")+"|";
    	for(int i=0;i<bestScores.length;i++){
    		data+=TextUtil.join(bestScores[i], ",")+"|";
    	}
    	for(int i=0;i<stars.length;i++){
    		data+=TextUtil.join(stars[i], ",")+"|";
    	}
    	for(int i=0;i<levelCoins.length;i++){
    		data+=TextUtil.join(levelCoins[i], ",")+"|";
    	}
    	data+=TextUtil.join(itemCounts, ",")+"|";
    	data+=TextUtil.join(levelFlags, ",")+"|";
    	// With default arrays there are ten sections: 0,0, then six rows of forty zeros, then
    	// 0,0,0,0, then 1,0,0, then 0,0,0,0.
    	data+=TextUtil.join(timers, ",")+"|";
    }
    
    /**
     * With clear=true, every scalar field is zeroed and the arrays are reset, but the text column
     * gets an empty string. With clear=false, the fields are copied as they are and isold is set
     * to 1.
     */
    private ContentValues buildValues(boolean clear){
        ContentValues contentValues=new ContentValues();
        if(clear){
	        layer = 0;
	        contentValues.put(COLUMN_LAYER, layer);
	        layers= 0;
	        contentValues.put(COLUMN_LAYERS, layers);
	        money = 0;
	        contentValues.put(COLUMN_MONEY, money);
	        score=0;
	        contentValues.put(COLUMN_SCORE, score);
	        gmode=0;
	        contentValues.put(COLUMN_GMODE,gmode);
	        isold=0;
	        contentValues.put(COLUMN_ISOLD, isold);
	        serialize(clear);
	        // data is blanked after serializing, so the new row stores an empty string and parse()
	        // keeps the defaults on the next load.
	        data="";
	        contentValues.put(COLUMN_OTHER, data);
        }else{
	        contentValues.put(COLUMN_LAYER, layer);
	        contentValues.put(COLUMN_LAYERS, layers);
	        contentValues.put(COLUMN_MONEY, money);
	        contentValues.put(COLUMN_SCORE, score);
	        contentValues.put(COLUMN_GMODE,gmode);
	        isold=1;
	        contentValues.put(COLUMN_ISOLD, isold);
	        serialize(clear);
	        contentValues.put(COLUMN_OTHER, data);
        }
        return contentValues;
    }
    
    private void load(){
        Cursor cursor=database.query(TABLE_NAME, null, null, null, null, null, null);
        // Columns are looked up by name, so a missing column throws IllegalArgumentException from
        // getColumnIndexOrThrow.
        if(!cursor.isAfterLast()){
            int layerIndex=cursor.getColumnIndexOrThrow(COLUMN_LAYER);
            int layersIndex=cursor.getColumnIndexOrThrow(COLUMN_LAYERS);
            int moneyIndex=cursor.getColumnIndexOrThrow(COLUMN_MONEY);
            int scoreIndex=cursor.getColumnIndexOrThrow(COLUMN_SCORE);
            int gmodeIndex=cursor.getColumnIndexOrThrow(COLUMN_GMODE);
            int isoldIndex=cursor.getColumnIndexOrThrow(COLUMN_ISOLD);
            int dataIndex=cursor.getColumnIndexOrThrow(COLUMN_OTHER);
            cursor.moveToFirst();
            // Every row overwrites the same fields, so with several rows the last one wins; the
            // shown code inserts a row only when the table is empty.
            while(!cursor.isAfterLast()){
                layer = cursor.getInt(layerIndex);
                
                layers = cursor.getInt(layersIndex);
                
                money = cursor.getInt(moneyIndex);
                
                score = cursor.getInt(scoreIndex);
                
                gmode = cursor.getInt(gmodeIndex);
                
                isold = cursor.getInt(isoldIndex);
                
                data = cursor.getString(dataIndex);
                cursor.moveToNext();
            }
            parse(data);
        }else{
            // COLUMN_ID is the null-column hack for insert. buildValues(true) also resets the
            // in-memory fields to their defaults.
            database.insert(TABLE_NAME, COLUMN_ID, buildValues(true));
        }
        cursor.close();
    }
    
    private void open(){
        dbHelper = new DbHelper(this,ERActivity.instance, DB_NAME, null, DB_VERSION);
        // getWritableDatabase runs DbHelper.onCreate on first use, or onUpgrade on a version
        // change, before load() queries the table.
        database = dbHelper.getWritableDatabase();
        load();
    }
    
    @Override
    public String toString(){
        // The scalar fields and the raw serialized string, separated by spaces.
        return layer + " " + layers + " " + money + " " + score + " " + gmode+" " +isold+" "+data;
    }
    
    
}
