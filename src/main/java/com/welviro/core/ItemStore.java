package com.welviro.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.erTool.graphics.draw.TextUtil;
import com.welviro.tgss.ERActivity;

/**
 * Keeps game progress in one SQLite row: six integer columns plus 'other', which holds the arrays
 * below as text built by serialize().
 */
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
     * These defaults are repeated in serialize(true); change both together.
     */
    private int[] levelFlags={1,0,0};
    
    private int[] slots=new int[2];
    
    private int[][] gridA={new int[40],new int[40]};
    
    private int[][] gridB={new int[40],new int[40]};
    
    private int[][] gridC = { new int[40], new int[40] };
    
    private int[] counters=new int[4];
    
    private SQLiteDatabase database;
    private DbHelper dbHelper;
    
    /**
     * Created at class load, and the constructor opens the database with ERActivity.instance as
     * context, so that must exist before ItemStore is first used.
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
    
    public void setSlot(int index, int value){
        slots[index]=value;
    }
    
    public void setGridA(int i,int j, int value){
        gridA[i][j]=value;
    }
    
    public int getMoney(){
        return money;
    }
    
    public int getSlot(int index){
        return slots[index];
    }
    
    public int getGridA(int i, int j){
        return gridA[i][j];
    }

    public void setGridB(int i,int j, int value){
        gridB[i][j] = value;
    }
    
    public int getScore(){
        return score;
    }
    
    public int getCounter(int index){
        return counters[index];
    }
    
    public int getGridB(int i, int j){
        return gridB[i][j];
    }
    
    public void setGridC(int i,int j, int value){
    	gridC[i][j] = value;
    }
    
    public int getGridC(int i, int j){
        return gridC[i][j];
    }
    
    public void setScore(int s){
        score=s;
    }
    
    /**
     * Writes every field to row 1; buildValues(false) also sets isold to 1 and re-serializes the
     * arrays.
     */
    public void save(){
        database.update(TABLE_NAME, buildValues(false), "_id = 1", null);
    }
    
    public void setGmode(int m){
        gmode=m;
    }
    
    public void setCounter(int index, int value){
        counters[index]=value;
    }
    
    public int getGmode(){
        return gmode;
    }
    
    /**
     * Stored as the last serialized section, after levelFlags.
     */
    private int[] timers = new int[4];
    
    /**
     * Reads the '|'-separated sections written by serialize() back into the arrays.
     */
    private void parse(String data){
    	// Blank data keeps the defaults. Section order must match serialize(): slots at 0, gridA
    	// rows at 1-2, gridB at 3-4, gridC at 5-6, counters at 7, levelFlags at 8, timers at 9.
    	// Fewer sections throw ArrayIndexOutOfBoundsException, and each array takes the parsed
    	// length rather than its default one.
    	if(!data.trim().equals("")){
    		String[] oTs=TextUtil.split(data, "|");
	    	slots=TextUtil.toIntArray(oTs[0], ",");
	    	for(int i=0;i<gridA.length;i++){
	    		gridA[i]=TextUtil.toIntArray(oTs[i+1], ",");
	    	}
	    	for(int i=0;i<gridB.length;i++){
	    		gridB[i]=TextUtil.toIntArray(oTs[i+1+gridA.length], ",");
	    	}
	    	for(int i=0;i<gridC.length;i++){
	    		gridC[i]=TextUtil.toIntArray(oTs[i+1+gridA.length+gridB.length], ",");
	    	}
	    	counters=TextUtil.toIntArray(oTs[1+gridA.length+gridB.length+gridC.length], ",");
	    	levelFlags=TextUtil.toIntArray(oTs[1+gridA.length+gridB.length+gridC.length+1], ",");
	    	timers=TextUtil.toIntArray(oTs[1+gridA.length+gridB.length+gridC.length+1+1], ",");
    	}
    }
    
    /**
     * Packs the arrays into data as '|'-separated sections of comma-separated values;
     * when clear is set the arrays are reset first.
     */
    private void serialize(boolean clear){
    	// Every section, the last included, ends with '|'; default slots give "0,0|".
    	data="";
    	if(clear){
    		slots=new int[2];
        	gridA=new int[][]{new int[40],new int[40]};
        	gridB=new int[][]{new int[40],new int[40]};
        	gridC=new int[][]{new int[40],new int[40]};
        	counters=new int[4];
        	levelFlags=new int[]{1,0,0};
        	timers=new int[4];
    	}
    	data+=TextUtil.join(slots, ",")+"|";
    	for(int i=0;i<gridA.length;i++){
    		data+=TextUtil.join(gridA[i], ",")+"|";
    	}
    	for(int i=0;i<gridB.length;i++){
    		data+=TextUtil.join(gridB[i], ",")+"|";
    	}
    	for(int i=0;i<gridC.length;i++){
    		data+=TextUtil.join(gridC[i], ",")+"|";
    	}
    	data+=TextUtil.join(counters, ",")+"|";
    	data+=TextUtil.join(levelFlags, ",")+"|";
    	data+=TextUtil.join(timers, ",")+"|";
    }
    
    /**
     * With clear set, every field and array goes back to its default and 'other' is stored empty,
     * so the next load keeps the defaults.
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
	        data="";
	        contentValues.put(COLUMN_OTHER, data);
        }else{
	        contentValues.put(COLUMN_LAYER, layer);
	        contentValues.put(COLUMN_LAYERS, layers);
	        contentValues.put(COLUMN_MONEY, money);
	        contentValues.put(COLUMN_SCORE, score);
	        contentValues.put(COLUMN_GMODE,gmode);
	        // Set on every save; only a clearing write stores 0.
	        isold=1;
	        contentValues.put(COLUMN_ISOLD, isold);
	        serialize(clear);
	        contentValues.put(COLUMN_OTHER, data);
        }
        return contentValues;
    }
    
    /**
     * An empty table gets one default row, whose rowid becomes 1, the row save() updates.
     * Otherwise every row is read and the last one's values win.
     */
    private void load(){
        Cursor cursor=database.query(TABLE_NAME, null, null, null, null, null, null);
        // On a fresh cursor isAfterLast() is true only when there are no rows.
        if(!cursor.isAfterLast()){
            int layerIndex=cursor.getColumnIndexOrThrow(COLUMN_LAYER);
            int layersIndex=cursor.getColumnIndexOrThrow(COLUMN_LAYERS);
            int moneyIndex=cursor.getColumnIndexOrThrow(COLUMN_MONEY);
            int scoreIndex=cursor.getColumnIndexOrThrow(COLUMN_SCORE);
            int gmodeIndex=cursor.getColumnIndexOrThrow(COLUMN_GMODE);
            int isoldIndex=cursor.getColumnIndexOrThrow(COLUMN_ISOLD);
            int dataIndex=cursor.getColumnIndexOrThrow(COLUMN_OTHER);
            cursor.moveToFirst();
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
            database.insert(TABLE_NAME, "_id", buildValues(true));
        }
        cursor.close();
    }
    
    private void open(){
        dbHelper = new DbHelper(this,ERActivity.instance, DB_NAME, null, DB_VERSION);
        database = dbHelper.getWritableDatabase();
        load();
    }
    
    @Override
    public String toString(){
        return layer + " " + layers + " " + money + " " + score + " " + gmode+" " +isold+" "+data;
    }
    
    
}
