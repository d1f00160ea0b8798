package net.alsatro.english.interfaces;

import java.util.ArrayList;

import net.alsatro.english.model.schedule.Program;

/**
 * Interface to implement the render of programs
 */
public interface RenderProgram {


    /**
     * Render Programs to List
     */
    public void renderProgramm(ArrayList<Program> programs);
}
