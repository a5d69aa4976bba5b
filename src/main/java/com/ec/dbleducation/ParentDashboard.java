package com.ec.dbleducation;

/**
 * The parent's dashboard: StudentDashboard's grid, the child's details coming from PARENT_DATA_URL
 * (StudentDashboard picks it by the "Parent" LoginKey).
 */
public class ParentDashboard extends StudentDashboard {
}
