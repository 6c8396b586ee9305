/*
 * Holds shared in-memory state in a single instance. The screens reach it through getInstance: the
 * drawer state, the current exercise id, a device-size string, and two groups of int values for
 * the main fragment and the next-exercise view. Nothing here is saved, so values last only while
 * the process runs. Until a setter is called, each field keeps its Java default: false, 0 or null.
 */
package com.gardera.absobliquesworkout.databases;

public class DataHolderClass {

    /**
     * Created on the first getInstance call and reused from then on.
     */
    private static DataHolderClass dataobject = null;

    /**
     * Private so that getInstance is the only way to get the object.
     */
    private DataHolderClass()
    {
        //left blank
    }

    /**
     * Lazily builds the instance on the first call and returns the same one on each later call, so
     * all callers read and write the same fields.
     */
    public static DataHolderClass getInstance()
    {
        if(dataobject==null)
        {
            dataobject = new DataHolderClass();
        }
        return dataobject;
    }

    private boolean drawerState;


   /**
    * Exercise id shared between screens; it is 0 until set.
    */
   private int ex_id;
   /**
    * Null until setCheckDeviseSize is called.
    */
   private String checkDeviseSize;

    /**
     * Four int values for the main fragment's button, description, image and title, kept in this
     * one shared place.
     */
    private int mainFragBtn;
    private int mainFragDisc;
    private int mainFragImage;
    private int mainFragTitle;

    /**
     * Four int values for the next-exercise view's instruction, steps, title and image.
     */
    private int nextExInstruction;
    private int nextExSteps;
    private int nextExTitle;
    private int nextExImage;


    public boolean isDrawerState() {
        return drawerState;
    }
    public void setDrawerState(boolean drawerState) {
        this.drawerState = drawerState;
    }

    public int getEx_id() {
        return ex_id;
    }
    public void setEx_id(int ex_id) {
        this.ex_id = ex_id;
    }

    public String getCheckDeviseSize() {
        return checkDeviseSize;
    }
    public void setCheckDeviseSize(String checkDeviseSize) {
        this.checkDeviseSize = checkDeviseSize;
    }

    public int getMainFragBtn() {
        return mainFragBtn;
    }
    public void setMainFragBtn(int mainFragBtn) {
        this.mainFragBtn = mainFragBtn;
    }

    public int getMainFragDisc() {
        return mainFragDisc;
    }
    public void setMainFragDisc(int mainFragDisc) {
        this.mainFragDisc = mainFragDisc;
    }

    public int getMainFragImage() {
        return mainFragImage;
    }
    public void setMainFragImage(int mainFragImage) {
        this.mainFragImage = mainFragImage;
    }

    public int getMainFragTitle() {
        return mainFragTitle;
    }
    public void setMainFragTitle(int mainFragTitle) {
        this.mainFragTitle = mainFragTitle;
    }


    public int getNextExInstruction() {
        return nextExInstruction;
    }

    public void setNextExInstruction(int nextExInstruction) {
        this.nextExInstruction = nextExInstruction;
    }

    public int getNextExSteps() {
        return nextExSteps;
    }

    public void setNextExSteps(int nextExSteps) {
        this.nextExSteps = nextExSteps;
    }

    public int getNextExTitle() {
        return nextExTitle;
    }

    public void setNextExTitle(int nextExTitle) {
        this.nextExTitle = nextExTitle;
    }

    public int getNextExImage() {
        return nextExImage;
    }

    public void setNextExImage(int nextExImage) {
        this.nextExImage = nextExImage;
    }
}
