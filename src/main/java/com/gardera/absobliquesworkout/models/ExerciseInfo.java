/*
 * Holds the details of one exercise as a plain data object: an int id, an int tr_factor and eleven
 * strings, all passed to the constructor and read back through getters.
 */
package com.gardera.absobliquesworkout.models;

public class ExerciseInfo {
    private int id;
    private String name,pr_muscle,sec_muscle,equipment,steps,pro_brea,ex_benefits,sets_reps,video_id,ex_number,ex_gif;
    private int tr_factor;

    /**
     * The argument order differs from the field declarations, because tr_factor comes between
     * video_id and ex_number. Most arguments are Strings, so callers must keep this exact order: a
     * swapped pair of strings still compiles but lands in the wrong fields.
     */
    public ExerciseInfo(int id, String name, String pr_muscle, String sec_muscle, String equipment, String steps, String pro_brea, String ex_benefits, String sets_reps, String video_id, int tr_factor,String ex_number,String ex_gif) {
        // Each argument is stored as given, with no checks, so a null string is kept and later
        // returned by its getter.
        this.id = id;
        this.name = name;
        this.pr_muscle = pr_muscle;
        this.sec_muscle = sec_muscle;
        this.equipment = equipment;
        this.steps = steps;
        this.pro_brea = pro_brea;
        this.ex_benefits = ex_benefits;
        this.sets_reps = sets_reps;
        this.video_id = video_id;
        this.tr_factor = tr_factor;
        this.ex_number = ex_number;
        this.ex_gif = ex_gif;
    }

    public int getId() {
        return id;
    }

    /**
     * Only id and name have setters; every other value stays as set by the constructor.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPr_muscle() {
        return pr_muscle;
    }

    public String getSec_muscle() {
        return sec_muscle;
    }

    public String getEquipment() {
        return equipment;
    }

    public String getSteps() {
        return steps;
    }

    public String getPro_brea() {
        return pro_brea;
    }

    public String getEx_benefits() {
        return ex_benefits;
    }

    public String getSets_reps() {
        return sets_reps;
    }

    public String getVideo_id() {
        return video_id;
    }

    public int getTr_factor() {
        return tr_factor;
    }

    public String getEx_number() {
        return ex_number;
    }

    public String getEx_gif() {
        return ex_gif;
    }
}
