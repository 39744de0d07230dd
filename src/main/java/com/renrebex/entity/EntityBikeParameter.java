/*
 * Holds an equipment type, a chexing value and a list of Lunjing entries, each with three
 * equipment_params strings. The class and its nested class are both Serializable.
 */
package com.renrebex.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EntityBikeParameter implements Serializable {

    private String equip_type;

    private String chexing;

    /**
     * Declared as ArrayList, a Serializable class, so serializing this object works as long as
     * every element is a Lunjing, which is itself Serializable. The setter keeps the caller's list
     * rather than a copy.
     */
    private ArrayList<Lunjing> lunjing;


    public String getEquip_type() {
        return equip_type;
    }

    public void setEquip_type(String equip_type) {
        this.equip_type = equip_type;
    }

    public String getChexing() {
        return chexing;
    }

    public void setChexing(String chexing) {
        this.chexing = chexing;
    }

    public ArrayList<Lunjing> getLunjing() {
        return lunjing;
    }

    public void setLunjing(ArrayList<Lunjing> lunjing) {
        this.lunjing = lunjing;
    }

    /**
     * Static, so Lunjing instances can exist and be serialized without a reference to an enclosing
     * EntityBikeParameter. Its three fields stay null until set.
     */
    public static class Lunjing implements Serializable {

        private String equipment_params_1;

        private String equipment_params_2;

        private String equipment_params_3;


        public String getEquipment_params_1() {
            return equipment_params_1;
        }

        public void setEquipment_params_1(String equipment_params_1) {
            this.equipment_params_1 = equipment_params_1;
        }

        public String getEquipment_params_2() {
            return equipment_params_2;
        }

        public void setEquipment_params_2(String equipment_params_2) {
            this.equipment_params_2 = equipment_params_2;
        }

        public String getEquipment_params_3() {
            return equipment_params_3;
        }

        public void setEquipment_params_3(String equipment_params_3) {
            this.equipment_params_3 = equipment_params_3;
        }
    }
}
